/*
 * Save options that DocumentExporter keeps and reuses for every HTML export: UTF-8,
 * pretty-printed, high-quality rendering and exported document properties. They also register a
 * callback that the library invokes for each separate document part it writes.
 */
package app.export;

import com.aspose.words.DocumentPartSavingArgs;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.IDocumentPartSavingCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class HtmlChunkSaveOptions extends HtmlSaveOptions {
    public HtmlChunkSaveOptions() {
        applyDefaults();
    }

    private void applyDefaults() {

        setUseHighQualityRendering(true);
        setEncoding(StandardCharsets.UTF_8);
        setExportDocumentProperties(true);
        setPrettyFormat(true);
        setCssStyleSheetFileName("writeitnow.css");
        setCssStyleSheetType(1);
        setSaveFormat(50);

        setDocumentPartSavingCallback(new PartSavingCallback());
    }

    /**
     * Registered as the part-saving callback, so the library calls documentPartSaving once for
     * each part it writes.
     */
    private static class PartSavingCallback implements IDocumentPartSavingCallback {

        public void documentPartSaving(DocumentPartSavingArgs arg) throws Exception {

            PrintWriter writer = new PrintWriter(arg.getDocumentPartStream());
            Path partPath = Paths.get(arg.getDocumentPartFileName());
            List<String> lines = Files.exists(partPath) ? readLines(arg.getDocumentPartFileName()) : null;

            writer.write("some text");
        }

        /**
         * Reads every line of the file as UTF-8; an IOException passes to the caller.
         */
        List<String> readLines(String aFileName) throws IOException {
            Path path = Paths.get(aFileName);

            return Files.readAllLines(path, StandardCharsets.UTF_8);
        }
    }
}
