/*
 * Declares an empty class in the importer package with no members.
 */
package story.importer;

public class ImportSupport
{
}
