/*
 * Holds data without logic: index i of imageIds, partIds, transforms, offsetXs and offsetYs
 * describes one part, so writers fill all five together.
 */
package unnamed;

/**
 * Parallel per-part arrays sized to capacity, plus three boxes; ready starts false.
 */
public final class TileLayer {
	public Rect hitBox;
	public int[] offsetYs;
	public int[] imageIds;
	public int[] offsetXs;
	public Rect idleBox;
	public Rect walkBox;
	public int[] partIds;
	public int[] transforms;
	/**
	 * Equals each array's length, not a count of filled parts.
	 */
	public int capacity;
	boolean ready;

	public TileLayer(int capacity) {
		this.capacity = capacity;
		this.imageIds = new int[capacity];
		this.partIds = new int[capacity];
		this.transforms = new int[capacity];
		this.offsetXs = new int[capacity];
		this.offsetYs = new int[capacity];
		this.idleBox = new Rect();
		this.walkBox = new Rect();
		this.hitBox = new Rect();
		this.ready = false;
	}
}
