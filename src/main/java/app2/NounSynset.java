/*
 * Defines a synset word kind whose type field is 1 after either constructor, with a private table
 * of pointer symbols and their translated labels. Its parse hook reads nothing from the tokenizer.
 */
package app2;

import java.util.StringTokenizer;

import language.Utils;

public class NounSynset extends BaseWord
{
    // Pointer symbols
    private final static PointerType POINTER_TYPES[] = {
            new PointerType(1, "!", Utils.translate("ANTONYM"),Utils.translate("ANTONYM"),Utils.translate("WORD WITH OPPOSITE MEANING")),
            new PointerType(1, "@", Utils.translate("HYPERNYM"),Utils.translate("SYNONYM"),""),
            new PointerType(1, "~", Utils.translate("HYPONYM"),Utils.translate("SYNONYM"),""),
            new PointerType(1, "*", Utils.translate("ENTAILMENT"),Utils.translate("ENTAILMENT"),""),
            new PointerType(1, ">", Utils.translate("CAUSE"),Utils.translate("CAUSE"),""),
            new PointerType(1, "^", Utils.translate("ALSO SEE"),Utils.translate("ALSO SEE"),""),
            new PointerType(1, "$", Utils.translate("VERB GROUP"),Utils.translate("VERB GROUP"),""),
            new PointerType(1, "+", Utils.translate("RELATED FORM"),Utils.translate("RELATED"),Utils.translate("DERIVATIONALLY RELATED FORM")),

    };

    public NounSynset(final String word)
    {
        this(word, 1);
    }

    public NounSynset(final String word, final int aType)
    {
        super(word, aType);
        // Overwrites whatever type the superclass constructor stored, so aType only reaches the
        // call to super.
        this.type     = 1;
    }

    @Override
    public void parse(StringTokenizer strtok)
    {
    }
}
