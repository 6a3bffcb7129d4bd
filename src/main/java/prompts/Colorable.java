package prompts;

/**
 * Published after at least one prompt set was downloaded.
 */
public class Colorable {
}
