/*
 * Holds one link to another synset: its relation symbol, target offset, file type code and
 * source/target indexes. It can read the linked data line through Dictionary.
 */
package app2;

public class SynsetPointer
{
    private final long offset;
    private final int  sourceIndex;
    private final int  targetIndex;
    private final String fileType;
    private final String symbol;

    public SynsetPointer( final String _fileType, final String _symbol, final long _offset, final int _sourceIndex, final int _targetIndex)
    {
        // Unknown file type codes are rejected here with IllegalArgumentException before any field
        // is set.
        if( !BaseWord.isValidType( _fileType ))
        {
            throw new IllegalArgumentException("File type " + _fileType + " is not valid" );
        }

        this.symbol = _symbol;
        this.offset = _offset;
        this.fileType    = _fileType;
        this.targetIndex = _targetIndex;
        this.sourceIndex = _sourceIndex;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public String toString()
    {
        return " offset="
                + offset +
                " symbol="
                + symbol+
                " file type="
                + fileType +
                " target index="
                + targetIndex;
    }


    public String formatSynset()
    {
        // Maps the stored file type code to a word type and reads the data line at the stored
        // offset.
        return Dictionary.readDataAt(BaseWord.typeForCode( fileType ), offset);
    }
}
