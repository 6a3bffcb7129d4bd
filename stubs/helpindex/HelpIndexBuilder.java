package helpindex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Stands in for the tool that made the help search index, which nothing in the program writes:
 * builds the Lucene index help/index from the help pages (help/<Folder>/<page>.htm) in the form
 * help2.SearchIndex and help2.HelpItem read it: per page the stored fields "folder" (the folder
 * name, "" for pages at the top) and "section" (the page name with '_' as spaces), and the searched
 * field "contents" (folder, section and the page text without tags). Run at build time:
 * {@code java helpindex.HelpIndexBuilder <help folder>}.
 */
public final class HelpIndexBuilder {

	private HelpIndexBuilder() {
	}

	/** Rebuilds helpFolder/index from the .htm pages under helpFolder; @return the pages indexed */
	public static int build(Path helpFolder) throws IOException {
		List<Path> pages;
		try (Stream<Path> files = Files.walk(helpFolder)) {
			pages = files.filter(f -> f.toString().toLowerCase().endsWith(".htm")).sorted().collect(Collectors.toList());
		}
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_47, new StandardAnalyzer(Version.LUCENE_47));
		config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
		try (IndexWriter writer = new IndexWriter(FSDirectory.open(helpFolder.resolve("index").toFile()), config)) {
			for (Path page : pages) {
				Path relative = helpFolder.relativize(page);
				String folder = relative.getParent() == null ? "" : relative.getParent().toString().replace(File.separatorChar, '/');
				String name = relative.getFileName().toString();
				String section = name.substring(0, name.length() - 4).replace('_', ' ');
				String text = new String(Files.readAllBytes(page), StandardCharsets.UTF_8)
						.replaceAll("(?s)<[^>]*>", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
						.replace("&quot;", "\"").replace("&#x27;", "'");
				Document doc = new Document();
				doc.add(new StringField("folder", folder, Field.Store.YES));
				doc.add(new StringField("section", section, Field.Store.YES));
				doc.add(new TextField("contents", folder + " " + section + " " + text, Field.Store.NO));
				writer.addDocument(doc);
			}
		}
		return pages.size();
	}

	public static void main(String[] args) throws IOException {
		Path folder = Paths.get(args.length > 0 ? args[0] : "help");
		System.out.println("Help index: " + build(folder) + " pages in " + folder.resolve("index"));
	}
}
