/*
 * Declares the reset, save and load operations an export options holder provides.
 */
package export;

public interface ExportOptions
{
	public void reset();
	
	public void save();
	
	public void load();
}
