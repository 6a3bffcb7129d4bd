package app.widgets.editor;

import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import app.settings3.SettingKey;

import text.TextUtils;

import web.WebBrowser;

public class HtmlPane extends JEditorPane
{

    public HtmlPane() 
    {
        setContentType("text/html");
        setEditable(false);

        addHyperlinkListener(new LinkListener(this));
    }
    
    @Override
    public void setText(String text)
    {
        super.setText(toHtml(text));
    }

    protected String toHtml(String input)
    {
        if (input == null)
            throw new IllegalArgumentException("Input text is null");
        
        List<String> lines = TextUtils.getTextLines(input);
        StringBuilder answer = new StringBuilder(1024);
        for (String line: lines)
        {
            answer.append(lineToHtml(line)).append("<br />");
        }
        
        return buildFontHeader() + answer.toString() + "</font></div>";
    }

    private String lineToHtml(String input)
    {
        StringBuilder answer = new StringBuilder(1024);

        StringTokenizer strtok = new StringTokenizer(input);
        while (strtok.hasMoreTokens())
        {
            String token = strtok.nextToken();
            String lowerCase = token.toLowerCase();

            if (lowerCase.startsWith("www."))
                answer.append("<a href='http://").append(token).append("'>").append(token).append("</a> ");

            else if (lowerCase.startsWith("http:") || lowerCase.startsWith("https:"))
                answer.append("<a href='").append(token).append("'>").append(token).append("</a> ");

            else
                answer.append(token).append(' ');
        }
        
        return answer.toString();
    }

    private String buildFontHeader() {
        
        // Font size and name are read from settings on every call, so a settings change takes
        // effect on the next setText.
        int pointSize = SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt();
        String fontName = SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
        
        return "<div style='font-family: " + fontName + "; font-size: " + pointSize + ".0pt;'>";
    }

    /**
     * Shows link targets as tool tips and opens activated links in the web browser
     */
    private static class LinkListener implements HyperlinkListener 
    {

        private final JEditorPane pane;

        public LinkListener(JEditorPane pane) {
            this.pane = pane;
        }

        @Override
        public void hyperlinkUpdate(HyperlinkEvent he) {

            HyperlinkEvent.EventType type = he.getEventType();

            if (type == HyperlinkEvent.EventType.ENTERED) {

                pane.setToolTipText("Click to go to " + describeUrl(he.getURL())); 

            } else if (type == HyperlinkEvent.EventType.EXITED) {

                pane.setToolTipText(""); 

            } else if (type == HyperlinkEvent.EventType.ACTIVATED) {

                WebBrowser browser = new WebBrowser();
                // The browser receives the full URL, including port and fragment.
                browser.visitUrl(he.getURL().toExternalForm()); 
            }
        }
        
        private String describeUrl(URL url) {
            // The tool tip shows protocol, host and path with query, but drops any port and
            // fragment.
            String file = url.getFile() == null ? "" : url.getFile();
            return url.getProtocol() + "://" + url.getHost() + file; 
        }

    }
    
}
