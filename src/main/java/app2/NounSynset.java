package app2;

import java.util.StringTokenizer;

import language.Utils;

/**
 * Pointer symbol table; every entry is built with the same first argument 1, including verb-style
 * relations such as entailment and cause.
 */
public class NounSynset extends BaseWord
{
    // Pointer symbols
    private final static PointerType POINTER_TYPES[] = {
            new PointerType(1, "!", Utils.a("ANTONYM"),Utils.a("ANTONYM"),Utils.a("WORD WITH OPPOSITE MEANING")),
            new PointerType(1, "@", Utils.a("HYPERNYM"),Utils.a("SYNONYM"),""),
            new PointerType(1, "~", Utils.a("HYPONYM"),Utils.a("SYNONYM"),""),
            new PointerType(1, "*", Utils.a("ENTAILMENT"),Utils.a("ENTAILMENT"),""),
            new PointerType(1, ">", Utils.a("CAUSE"),Utils.a("CAUSE"),""),
            new PointerType(1, "^", Utils.a("ALSO SEE"),Utils.a("ALSO SEE"),""),
            new PointerType(1, "$", Utils.a("VERB GROUP"),Utils.a("VERB GROUP"),""),
            new PointerType(1, "+", Utils.a("RELATED FORM"),Utils.a("RELATED"),Utils.a("DERIVATIONALLY RELATED FORM")),

    };

    public NounSynset(final String word)
    {
        this(word, 1);
    }

    /**
     * The aType argument goes to the superclass, but type is then always overwritten with 1.
     */
    public NounSynset(final String word, final int aType)
    {
        super(word, aType);
        this.type     = 1;
    }

    @Override
    public void parse(StringTokenizer strtok)
    {
    }
}
