package ideas.ui;

import app.xml.NodeName;

/**
 * Lists the kinds of pronoun or reference, each with a label returned by toString; character,
 * location and event take their labels from NodeName.
 */
public enum PronounType {
    multiple("multiple"),
    hisHerIts("hisHerIts"),
    hisHersIts("hisHersIts"),
    heSheIt("heSheIt"),
    himHerIt("himHerIt"),
    character(NodeName.character.getNodeName()),
    location(NodeName.location.getNodeName()),
    event(NodeName.event.getNodeName()),
    section("section"),
    unknown("unknown"),
    invalid("invalid");

    private String label;

    PronounType(String name) {
        this.label = name;
    }

    @Override
    public String toString() {
        return label;
    }
}
