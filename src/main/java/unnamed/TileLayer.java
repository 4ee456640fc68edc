package unnamed;

/**
 * Parallel per-tile arrays sized to capacity, plus three boxes; ready starts false.
 */
public final class TileLayer {
	public Rect hitBox;
	public int[] tileHeights;
	public int[] tileIds;
	public int[] tileWidths;
	public Rect idleBox;
	public Rect walkBox;
	public int[] tileXs;
	public int[] tileYs;
	public int capacity;
	boolean ready;

	public TileLayer(int capacity) {
		this.capacity = capacity;
		this.tileIds = new int[capacity];
		this.tileXs = new int[capacity];
		this.tileYs = new int[capacity];
		this.tileWidths = new int[capacity];
		this.tileHeights = new int[capacity];
		this.idleBox = new Rect();
		this.walkBox = new Rect();
		this.hitBox = new Rect();
		this.ready = false;
	}
}
