/*
 * Holds the XML tag names used in story files; each constant keeps its text in a field set by the
 * constructor. Most texts equal the constant name, but a few differ, such as characterList for
 * "character_list" and root for "story". Some texts are shared: root and story both give "story",
 * and structure and type both give "type". getNodeName, getTagName and getName all return the same
 * stored text. Because each constant is a single shared instance, setNodeName changes that text
 * for every user of the constant.
 */
package app.xml;

/**
 * XML node name constants.
 */
public enum NodeName {
    amazonID("amazonID"),
    amountDue("amountDue"),
    antonyms("antonyms"),
    antonym("antonym"),
    authors("authors"),
    author("author"),
    backgroundIndex("backgroundIndex"),
    talneZa("talneZa"),
    chapter("chapter"),
    chapters("chapters"),
    character("character"),
    characterColor("characterColor"),
    characters("characters"),
    /**
     * The list tags use underscores, matching event_list, location_list and prop_list below.
     */
    characterList("character_list"),
    chart("chart"),
    charts("charts"),
    comments("comments"),
    completion("completion"),
    description("description"),
    dobDate("dobDate"),
    dodDate("dodDate"),
    doiID("doiID"),
    display_name("display_name"),
    endDate("endDate"),
    event("event"),
    events("events"),
    eventList("event_list"),
    familyRelationship("familyRelationship"),
    familyRelationships("familyRelationships"),
    fileName("fileName"),
    firstName("firstName"),
    frontMatter("frontMatter"),
    gender("gender"),
    genders("genders"),
    icon("icon"),
    id("id"),
    idea("idea"),
    ideas("ideas"),
    identifyingColor("identifyingColor"),
    include("include"),
    isbnID("isbnID"),
    item("item"),
    items("items"),
    keyWord("keyWord"),
    lastName("lastName"),
    location("location"),
    locations("locations"),
    locationList("location_list"),
    matterItem("matterItem"),
    middleName("middleName"),
    name("name"),
    notes("notes"),
    note("note"),
    otherRelationships("otherRelationships"),
    otherRelationship("otherRelationship"),
    overviews("overviews"),
    overview("overview"),
    paidDate("paidDate"),
    personalRelationships("personalRelationships"),
    personalRelationship("personalRelationship"),
    personality("personality"),
    participants("participants"),
    participant("participant"),
    prop("prop"),
    propList("prop_list"),
    props("props"),
    publishedDate("publishedDate"),
    publisher("publisher"),
    reciprocal_female("reciprocal_female"),
    reciprocal_male("reciprocal_male"),
    relationship("relationship"),
    relationships("relationships"),
    references("references"),
    reference("reference"),
    result("result"),
    resultDate("resultDate"),
    /**
     * Gives the same text as story, so both match the root element.
     */
    root("story"),
    sentDate("sentDate"),
    sentTo("sentTo"),
    scene("scene"),
    scenes("scenes"),
    selected("selected"),
    seriesName("seriesName"),
    seriesIndex("seriesIndex"),
    source("source"),
    startDate("startDate"),
    story("story"),
    storyDate("storyDate"),
    /**
     * Gives the same text as type.
     */
    structure("type"),
    submissions("submissions"),
    submission("submission"),
    summary("summary"),
    /**
     * OutlineBuilder reads this value from each list entry as the id of the story item it refers
     * to.
     */
    summaryRef("summary_ref"),
    synonym("synonym"),
    synonyms("synonyms"),
    title("title"),
    type("type"),
    traits("traits"),
    usualName("usualName"),
    value("value"),
    version("version");

    private String nodeName = null;

    NodeName(String s) {
        setNodeName(s);
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Same text as getNodeName().
     */
    public String getTagName() {
        return nodeName;
    }

    /**
     * Same text as getNodeName().
     */
    public String getName() {
        // Not Enum.name(): root.getName() returns "story", while root.name() returns "root".
        return nodeName;
    }

    /**
     * Public and not final, so a call here changes the tag text used everywhere for this constant.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
