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
     * "/getting_started.htm"; a part that exists under help/ in another case takes that spelling.
     * A null section throws.
     */
    public String getHelpPath() {
        String result = TextUtils.getSentenceCase(getFolder());
        result += "/" + getSection().toLowerCase().replace(" ", "_");
        result += ".htm";
        String onDisk = matchCase(new java.io.File("help"), result.split("/", -1), 0);
        return onDisk == null ? result : onDisk;
    }

    /**
     * The index gives the folder in sentence case and the page in lower case; on a case-sensitive
     * file system each part is spelled as on disk under help/ (null when nothing matches).
     */
    private static String matchCase(java.io.File dir, String[] parts, int i) {
        java.util.List<String> candidates = new java.util.ArrayList<>();
        candidates.add(parts[i]);
        String[] names = dir.list();
        for (int n = 0; names != null && n < names.length; n++) {
            if (names[n].equalsIgnoreCase(parts[i]) && !names[n].equals(parts[i])) {
                candidates.add(names[n]);
            }
        }
        for (String name : candidates) {
            java.io.File file = new java.io.File(dir, name);
            boolean last = i == parts.length - 1;
            if (last ? file.isFile() : file.isDirectory()) {
                String rest = last ? "" : matchCase(file, parts, i + 1);
                if (rest != null) {
                    return last ? name : name + "/" + rest;
                }
            }
        }
        return null;
    }

}
