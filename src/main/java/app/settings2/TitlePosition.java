/*
 * Lists the places a title element can appear, each with a stored integer value and a display
 * text. The values 0 to 4 follow declaration order, which TitlePositionComboBox relies on.
 */
package app.settings2;

public enum TitlePosition {
    Hide (0,"Hide"),
    Above (1,"Above Title"),
    Left (2,"Left of Title"),
    Right(3, "Right of Title"),
    Below(4, "Below Title");
    private int value;
    private String text;

    public static TitlePosition fromValue(int value){
        // Hide is the fallback, so an unknown value such as 7 returns Hide.
        TitlePosition result=Hide;
        for (TitlePosition candidate:values()){
            if (candidate.getValue()==value){
                result=candidate;
                break;
            }
        }
        return result;
    }

    TitlePosition(int value, String text) {
        setValue(value);
        setText(text);
    }

    public int getValue() {
        return value;
    }

    protected void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    protected void setText(String text) {
        this.text = text;
    }
}
