/*
 * Locates chapter elements in the story XML and finds a chapter's position among them by matching
 * ids. The empty-list guard checks this class's own storyData, but the elements come from
 * StoryXml's root, so StoryXml must also have its project data set.
 */
package utils;

import app.characters.ItemNode;
import app.characters.Chapter;
import app.document.element.SectionType;
import app.xml.NodeName;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class ChapterUtils {

    private static ItemNode storyData = null;


    public static void setStoryData(ItemNode storyData) {
        ChapterUtils.storyData = storyData;
    }


    public static List<Element> getChapterElements() {
        if (storyData == null) {
            return new ArrayList<>();
        }
        final Element root = StoryXml.getRootElement();
        return XmlUtils.getList(root, SectionType.chapters.getNodeName(), SectionType.chapter.getNodeName());
    }


    /**
     *
     * @return Index of the matching Chapter or -1 if not found.
     */
    public static int indexOfChapter(Chapter chapter) {
        int index = -1;
        final List<Element> chElements = getChapterElements();
        for (int i = 0; i < chElements.size(); i++) {
            final long id = XmlUtils.getLong(chElements.get(i), NodeName.id.getNodeName());
            // The first element whose id child equals the chapter's id wins, and the loop index is
            // its zero-based position in the list.
            if (id == chapter.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

}
