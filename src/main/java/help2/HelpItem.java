package help2;

import text.TextUtils;

/**
 * One search hit. The score is stored but not used in display or path building.
 */
public class HelpItem {
    private String folder;
    private String section;
    private double score;

    @Override
    public String toString() {
        // Display text, e.g. folder "FAQ" and section "don t panic" become "Faq :: Don T Panic"
        // after title casing, then "FAQ :: Don't Panic".
        String result = getFolder() + " :: " + getSection();
        result = result.toLowerCase();
        result = TextUtils.titleCase(result);
        result = result.replace("Don T ", "Don't ");
        result = result.replace("Faq", "FAQ");
        return result;
    }

    protected String getFolder() {
        return folder;
    }

    protected void setFolder(String folder) {
        this.folder = folder;
    }

    protected String getSection() {
        return section;
    }

    protected void setSection(String section) {
        this.section = section;
    }

    protected void setScore(double score) {
        this.score = score;
    }

    /**
     * Example: folder "faq" and section "Getting Started" give a sentence-cased folder followed by
     * "/getting_started.htm". A null section throws.
     */
    public String getHelpPath() {
        String result = TextUtils.getSentenceCase(getFolder());
        result += "/" + getSection().toLowerCase().replace(" ", "_");
        result += ".htm";
        return result;
    }

}
