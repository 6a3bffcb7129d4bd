package character;

/**
 * Events map section codes only to the full-name constants; the short-named constants are never
 * assigned when reading.
 */
public enum HistoricalEventSection
{
    ArtsAndLiterature,
    Entertainment,
    His,
    Historical,
    Military,
    Pol,
    Political,
    Rel,
    Religious,
    Science,
    Social
}
