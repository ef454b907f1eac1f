/*
 * Common root type of every field kind; it holds no state.
 */
package app.data.field;

public abstract class Field {
	public Field() {}
}
