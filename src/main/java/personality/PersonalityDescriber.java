/*
 * Turns a personality XML element into English prose. describe splits the element's trait children
 * into those matched in traits.xml and the rest. It keeps up to maxTraits of the matched ones that
 * lie farthest from the midpoint 50, orders them most extreme first, and renders a headline
 * sentence followed by paired sentences that use intensity words. describeExtraTraits lists the
 * unmatched traits separately. Both fill name and pronoun placeholders from the values given to
 * setName and setGender. setGender must come before describeExtraTraits whenever an unmatched
 * trait exists, because that method calls getPronoun on the gender.
 */
package personality;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.character.Gender;
import app.text.MarkupText;
import app.xml.NodeName;
import text.TextUtils;
import xmlutils.XmlUtils;

public class PersonalityDescriber {
    /**
     * Upper bound on how many matched traits describe renders; selectExtremes asserts that it is
     * not negative.
     */
    private final int maxTraits;
    private Gender gender = null;
    private String personName = null;
    private final TraitSet traitSet;
    private final String[] namePlaceholders = new String[]{"<name>", "<hesheit>"};
    /**
     * Each word array is indexed by pickWord as (value + 1) modulo its length, so the same value
     * always yields the same word; intensityWord picks the array by value band.
     */
    private final String[] notAtAllWords = new String[]{"not at all", "not in any way", "not even remotely"};
    private final String[] notVeryWords = new String[]{"not very"};
    private final String[] slightlyWords = new String[]{"slightly", "fairly"};
    private final String[] moderatelyWords = new String[]{"moderately", "quite", "somewhat"};
    private final String[] veryWords = new String[]{"very"};
    private final String[] extremelyWords = new String[]{"exceptionally", "extremely"};
    /**
     * mainWords and featureWords fill the headline sentence built by describeStrongest.
     */
    private final String[] mainWords = new String[]{"main", "distinguishing", "primary", "outstanding"};
    private final String[] featureWords = new String[]{"feature", "characteristic", "trait"};

    /**
     * Reads traits.xml on every construction, so each new describer reloads the catalogue that
     * excludeKnownTraits and describeTrait match against.
     */
    public PersonalityDescriber(int maxTraits) {
        this.maxTraits = maxTraits;
        traitSet = new TraitSet();
        traitSet.loadTraits("traits.xml");
    }

    public String describe(Element personality) {
        List<Element> traitList = XmlUtils.getList(personality, "traits", "trait");
        List<Element> extraTraits = excludeKnownTraits(traitList);
        // After the unmatched traits are removed, only traits found in traitSet remain to be
        // described; describeExtraTraits handles the others.
        traitList.removeAll(extraTraits);
        List<Element> extremes = selectExtremes(traitList, maxTraits);
        return buildText(extremes);
    }

    /**
     * Returns at most max traits by repeatedly taking the most extreme one from a working copy, so
     * the caller's list is left intact. When max is at least the list size, all traits are
     * returned in their original order; buildText sorts them afterwards.
     */
    private List<Element> selectExtremes(List<Element> list, int max) {
        assert max >= 0;
        List<Element> extremeList = new ArrayList<>();

        List<Element> copy = new ArrayList<>(list);
        if (max < copy.size()) {
            for (int i = 0; i < max; ++i) {
                Element extreme = findMostExtreme(copy);
                extremeList.add(extreme);
                // Removing the winner lets the next pass find the next most extreme trait; the
                // loop only runs when copy is larger than max, so the copy never empties here.
                copy.remove(extreme);
            }
        } else {
            // Use all the available traits.
            extremeList = new ArrayList<>(copy);
        }
        assert extremeList.size() <= max;
        return extremeList;
    }

    /**
     * Precondition: the list is non-empty, because its first element seeds the search. Distance
     * from 50 decides, and the strict greater-than keeps the earlier element on ties: values 10,
     * 90 and 55 give distances 40, 40 and 5, so the trait with 10 wins.
     */
    private Element findMostExtreme(List<Element> list) {
        Element extreme = list.get(0);
        int extremeValue = XmlUtils.getInt(extreme, NodeName.value.getNodeName());
        extremeValue = distanceFromMiddle(extremeValue);
        for (int i = 1; i < list.size(); ++i) {
            Element trait = list.get(i);
            int newValue = XmlUtils.getInt(trait, NodeName.value.getNodeName());
            newValue = distanceFromMiddle(newValue);
            if (newValue > extremeValue) {
                extremeValue = newValue;
                extreme = trait;
            }
        }
        return extreme;
    }

    /**
     * Measures against 50 as the neutral point, so 20 and 80 are equally extreme at 30.
     */
    private int distanceFromMiddle(int value) {
        return Math.abs(value - 50);
    }

    private String buildText(List<Element> traits) {
        StringBuilder text = new StringBuilder();

        // Sorting puts the most extreme trait first, and buildSentences gives that trait the
        // headline sentence.
        List<Element> sortedTraits = sortByExtremity(traits);

        List<String> sentences = buildSentences(sortedTraits);
        for (String sentence : sentences) {
            text.append(sentence);
        }
        return text.toString();
    }

    /**
     * Exclude traits that are known to the traitSet.
     *
     * @param traitList The set of traits to be checked.
     *                  List is not modified.
     * @return New list containing extra traits found.
     */
    private List<Element> excludeKnownTraits(List<Element> traitList) {
        assert traitList != null;
        List<Element> result = new ArrayList<>();

        for (Element traitElement : traitList) {
            String name = XmlUtils.getText(traitElement, "name");
            // A trait counts as known when its name matches the name, adjective or adverb of any
            // catalogue trait; the contains check keeps the same element from being added twice.
            if (!containsTrait(traitSet.getTraits(), name)) {
                if (!result.contains(traitElement)) {
                    result.add(traitElement);
                }
            }
        }
        return result;
    }

    /**
     * Both sides are upper-cased and trimmed, so "kind " and "KIND" match; the loop stops at the
     * first hit.
     */
    private boolean containsTrait(List<Trait> traits, String aName) {
        boolean result = false;
        String name = aName.toUpperCase().trim();
        for (Trait trait : traits) {
            if (trait.getAdjective().toUpperCase().trim().equals(name) ||
                    trait.getAdverb().toUpperCase().trim().equals(name) ||
                    trait.getName().toUpperCase().trim().equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds one sentence of the form "<Pronoun> has A, B and C": the first entry follows the
     * capitalised pronoun, middle entries get commas and the last gets " and ". One trait gives
     * "<Pronoun> has A", none gives an empty string, and no closing period is added.
     */
    public String describeExtraTraits(Element personality) {
        StringBuilder result = new StringBuilder();
        List<Element> extraTraits = excludeKnownTraits(XmlUtils.getList(personality, "traits", "trait"));
        int count = 0;
        for (Element traitElement : extraTraits) {
            if (count == 0) {
                result.append(TextUtils.upperCaseStart(gender.getPronoun())).append(" has ").append(formatTrait(traitElement));
            } else if (count + 1 != extraTraits.size()) {
                result.append(", ").append(formatTrait(traitElement));
            } else {
                result.append(" and ").append(formatTrait(traitElement));
            }
            ++count;
        }
        return result.toString();
    }

    private String formatTrait(Element traitElement) {
        String result = XmlUtils.getText(traitElement, "name");
        // Appends a strength label in parentheses when comparativeFor yields one; for example, a
        // value of 75 gives "name (extreme)".
        if (!comparativeFor(XmlUtils.getInt(traitElement, NodeName.value.getNodeName())).isEmpty()) {
            result = result + " (" + comparativeFor(XmlUtils.getInt(traitElement, NodeName.value.getNodeName())) + ")";
        }
        return result;
    }

    /**
     * The first, most extreme trait gets its own headline sentence, and all remaining traits go
     * into one paragraph string after it; empty input gives an empty list.
     */
    private List<String> buildSentences(List<Element> sortedTraits) {
        List<String> result = new ArrayList<>();
        if (!sortedTraits.isEmpty()) {
            result.add(describeStrongest(sortedTraits.get(0)));
            if (sortedTraits.size() > 1) {
                result.add(buildParagraph(sortedTraits.subList(1, sortedTraits.size())));
            }
        }
        return result;
    }

    /**
     * Consumes traits two at a time as "<hesheit> is X and is Y". A period and a blank line are
     * added only when more traits follow, so five traits give three sentences, the last with a
     * single clause.
     */
    private String buildParagraph(List<Element> sortedTraits) {
        StringBuilder text = new StringBuilder(512);
        Element element;
        int i = 0;
        while (i < sortedTraits.size()) {
            element = sortedTraits.get(i);
            // i only takes even values, so (i + 1) % 2 is always 1 and each pair opens with the
            // <hesheit> placeholder, which applyPlaceholders resolves from gender and personName.
            text.append(TextUtils.upperCaseStart(MarkupText.applyPlaceholders(pickWord(i, namePlaceholders), gender, personName))).append(" is ").append(describeTrait(element));
            if (i + 1 < sortedTraits.size()) {
                element = sortedTraits.get(i + 1);
                text.append(" and is ").append(describeTrait(element));
            }
            if (i + 2 < sortedTraits.size()) {
                text.append('.').append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
            }
            i += 2;
        }
        return TextUtils.upperCaseStart(MarkupText.applyPlaceholders(text.toString(), gender, personName));
    }

    /**
     * An unknown trait name yields an empty string. Below 40, a trait whose first antonym is in
     * the catalogue is described as that antonym at 100 minus the value: 25 becomes the antonym at
     * 75, which renders as "very" plus its adjective.
     */
    private String describeTrait(Element traitElement) {
        assert traitElement != null;
        Trait trait = traitSet.findTrait(XmlUtils.getText(traitElement, "name"));
        int value = XmlUtils.getInt(traitElement, NodeName.value.getNodeName());
        if (trait != null) {
            if (value < 40) {
                // use stronger antonym trait with opposite value
                if (trait.hasAntonyms()) {
                    Trait antonym = trait.findAntonym(traitSet);
                    if (antonym != null) {
                        trait = antonym;
                        value = 100 - value;
                    }
                }
            }
        }
        return trait == null ? "" :
                intensityWord(value) + " " + trait.getAdjective();
    }

    /**
     * Word choice uses the raw value: 72 gives (72 + 1) % 4 = 1, "distinguishing", and 73 % 3 = 1,
     * "characteristic". The two trailing line breaks separate this sentence from the paragraph
     * that follows.
     */
    private String describeStrongest(Element element) {
        assert element != null;

        int value = XmlUtils.getInt(element, NodeName.value.getNodeName());
        String text = "<name>'s " + pickWord(value, mainWords) + " " + pickWord(value, featureWords) + " is that <hesheit> is " +
                describeTrait(element) + "." + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
        return TextUtils.upperCaseStart(MarkupText.applyPlaceholders(text, gender, personName));
    }

    /**
     * Maps a raw value to a label for formatTrait: under 20 is "very mild", 20 to 29 is "mild", 71
     * to 79 is "extreme" and 90 or more is "very extreme". Values 30 to 70 and 80 to 89 return an
     * empty string, so formatTrait adds no parentheses.
     */
    private String comparativeFor(int value) {
        String comparative = "";
        if (value < 20) {
            comparative = "very mild";
        } else if (value < 30) {
            comparative = "mild";
        } else if (value > 70 && value < 80) {
            comparative = "extreme";
        } else if (value >= 90) {
            comparative = "very extreme";
        }
        return comparative;
    }

    /**
     * Six value bands choose the word array: 85 falls in the last band and (85 + 1) % 2 = 0 picks
     * "exceptionally", while 45 gives 46 % 3 = 1, "quite".
     */
    private String intensityWord(int value) {
        String comparative = "";
        if (value < 10) {
            comparative = pickWord(value, notAtAllWords);
        } else if (value < 20) {
            comparative = pickWord(value, notVeryWords);
        } else if (value < 40) {
            comparative = pickWord(value, slightlyWords);
        } else if (value < 60) {
            comparative = pickWord(value, moderatelyWords);
        } else if (value < 80) {
            comparative = pickWord(value, veryWords);
        } else {
            comparative = pickWord(value, extremelyWords);
        }
        return comparative;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * A null name is ignored and leaves any earlier name in place; any other name is stored with
     * surrounding whitespace trimmed.
     */
    public void setName(String name) {
        if (name != null) {
            this.personName = name.trim();
        }
    }

    /**
     * Selection sort by distance from 50: each pass moves the current most extreme trait out of a
     * copy, so the input list is untouched and tied traits keep their input order.
     */
    private List<Element> sortByExtremity(List<Element> traits) {
        List<Element> sorted = new ArrayList<>();
        List<Element> copy = new ArrayList<>(traits);
        int length = traits.size();
        for (int i = 0; i < length; ++i) {
            Element extreme = findMostExtreme(copy);
            sorted.add(i, extreme);
            copy.remove(extreme);
        }
        return sorted;
    }

    /**
     * Pick a word from the array, chosen by the trait value.
     *
     * @param traitValue A non-negative trait value.
     * @param text       Array of words to be selected from. Must not be null.
     * @return The selected word
     */
    private String pickWord(int traitValue, String[] text) {
        assert traitValue >= 0;
        // A value of 5 with a three-word array gives 6 % 3 = 0. Java's % can return a negative
        // result for a negative operand, which the assertion above excludes.
        int index = (traitValue + 1) % text.length;
        assert index >= 0 && index < text.length;
        return text[index];
    }
}
