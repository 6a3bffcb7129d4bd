/*
 * Runs a Lucene query against the on-disk index under help/index and turns each hit into a
 * HelpItem carrying its stored folder, section and score. Each call opens and closes its own
 * reader, so every search reads the index as it currently is on disk.
 */
package help2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

public class SearchIndex {

    private final StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_47);

    /**
     * Returns at most max hits, highest score first. A query that cannot be parsed shows an error
     * and yields an empty list, while I/O failures propagate to the caller.
     */
    public List<HelpItem> search(String searchQuery, int max) throws IOException {
        List<HelpItem> result = new ArrayList<HelpItem>();

        IndexReader reader = null;
        try {
            reader = DirectoryReader.open(FSDirectory.open(new File("help/index")));

            IndexSearcher searcher = new IndexSearcher(reader);

            TopScoreDocCollector collector = TopScoreDocCollector.create(max, true);

            // The user's text is analysed with the same StandardAnalyzer and matched against the
            // contents field; only the folder and section fields are read back per hit.
            Query q = new QueryParser(Version.LUCENE_47, "contents", analyzer).parse(searchQuery);

            searcher.search(q, collector);

            ScoreDoc[] hits = collector.topDocs().scoreDocs;

            for (int i = 0; i < hits.length; i++) {
                int docId = hits[i].doc;

                Document doc = searcher.doc(docId);

                HelpItem item = new HelpItem();

                item.setFolder(doc.get("folder"));
                item.setSection(doc.get("section"));
                item.setScore(hits[i].score);

                result.add(item);
            }
        } catch (ParseException ex) {
            Messages.showError("Cannot parse query " + searchQuery + "\n" + ex);
        } finally {
            // reader stays null if opening the index fails, so the close is guarded.
            if (reader != null) {
                reader.close();
            }
        }

        return result;
    }

}
