package persistence;

/**
 * A value kept in the settings under one key, with a default.
 */
public interface PersistentInterface {

	/** @return the settings key, e.g. "OUTPUT/TEXT/FOOTER/FONT/NAME" */
	String getKey();

	/** @return the stored value, or the default when nothing is stored */
	Object get();

	/** Stores the value. */
	void set(Object value);

	/** @return the value used when nothing is stored */
	<t> Object getDefault();

	/**
	 * Sets the value that getDefault returns and that reset stores.
	 */
	void setDefault(Object value);

	/** Stores the default. */
	void reset();
}
