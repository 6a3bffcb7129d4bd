/*
 * Save options for EPUB export: UTF-8, pretty-printed, high-quality rendering and exported
 * document properties; DocumentExporter creates a new instance for each EPUB save.
 */
package app.export;

import com.aspose.words.HtmlSaveOptions;

import java.nio.charset.StandardCharsets;

public class EpubSaveOptions extends HtmlSaveOptions {
    public EpubSaveOptions() {
        applyDefaults();
    }

    private void applyDefaults() {

        setUseHighQualityRendering(true);
        setExportDocumentProperties(true);
        setDocumentSplitCriteria(8);
        setEncoding(StandardCharsets.UTF_8);
        setPrettyFormat(true);
        setCssStyleSheetFileName("writeitnow.css");

        setCssStyleSheetType(2);
        setSaveFormat(52);
    }
}
