/*
 * Supplies the options popup for a submission: an export submenu plus a print item, both driven by
 * one SubmissionExporter and one SubmissionSection. getExportMenu creates these and the ExportMenu
 * on its first call and reuses them afterwards; the exportMenu field it fills comes from
 * EditorMenuBase.
 */
package submission;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import app.document.element.SectionType;

import app.export.fonts.ComponentFactory;

import app.menu.EditorMenuBase;

import app.panel.options.OptionsMenuBuilder;

import app.xml.NodeName;

import app.export.format.ExportMenu;

import output.submission.SubmissionExporter;
import output.submission.SubmissionSection;

import utils.StoryXml;

public class SubmissionExportPanel extends EditorMenuBase implements OptionsMenuBuilder {

   private SubmissionSection exportSource;
   private SubmissionExporter exporter;

   @Override
   public String getDisplayName() {
      return SectionType.submission.getSentenceCaseName();
   }

   @Override
   public String getNodeName() {
      return NodeName.submission.getNodeName();
   }

   @Override
   public void setElement(Element element) {
      // Rejects anything that is not a single submission element before the base class stores it,
      // naming the node actually received.
      if (!StoryXml.isSubmission(element)) {
         throw new IllegalArgumentException("Element should be '" + getNodeName() + ")' but is '" +
               element.getNodeName() + "'");
      }
      super.setElement(element);
   }

   @Override
   public JPopupMenu createOptionsMenu() {
      return new JPopupMenu();
   }

   @Override
   public void buildOptions(JComponent menu, Element element) {
      addExportItem(menu);
  }

   /**
    * getExportMenu must run before addPrintMenuItem, because exporter and exportSource stay null
    * until its first call creates them.
    */
   private void addExportItem(JComponent menu) {
      exportMenu = getExportMenu();
      setExportMenu(exportMenu);
      menu.add(exportMenu);
      addPrintMenuItem(menu, exporter, exportSource);
   }

   @Override
   protected ExportMenu getExportMenu() {
      // Created on the first call only; later calls return the same menu, exporter and source.
      if (exportMenu == null) {
         exportSource = new SubmissionSection();
         exporter = new SubmissionExporter(ComponentFactory.createDocumentBuilder());

         exportMenu = new ExportMenu(
               exporter,
               exportSource,
               Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
               Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
               getNodeName()
         );
      }
      return exportMenu;
   }
}
