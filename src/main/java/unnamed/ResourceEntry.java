/*
 * Resource table row; the constructor keeps id, paths and label, discarding name and flags.
 */
package unnamed;

public final class ResourceEntry
{
	public short resourceId;
	public String paths;
	public String label;

	public ResourceEntry(short resourceId, String name, String paths, String label, byte flags)
 {
  this.resourceId = resourceId;
  this.paths = paths;
  this.label = label;
 }
}
