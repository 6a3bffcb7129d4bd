/*
 * Swing panel that draws one page of a Printable at a time as an image, with zoom, page
 * navigation, page setup and a print button that only records confirmation. setPrintSource must
 * come first: it stores the job and document, learns the page count when the document is also
 * Pageable, and takes the job's default page format. setAttributes then narrows the shown range to
 * the first page range, and refreshView renders. Navigation goes through showPage, which accepts
 * only pages inside the range, and showCurrentPage, which renders and shrinks the range when the
 * document reports no such page.
 */
package app.print2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Objects;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;

import app.export.fonts.ComponentFactory;

import language.Utils;

public class PrintPreviewPanel extends JPanel{
    
    private JButton printButton;
    private JComboBox zoomBox;
    private JPanel keyPanel;
    private JLabel currentPageLabel;
    private JLabel lastPageLabel;
    private BasicArrowButton previousButton;
    private BasicArrowButton firstButton;
    private BasicArrowButton lastButton;
    private BasicArrowButton nextButton;
    private JLabel previewLabel;
    private JButton setupButton;

    private Printable printable;
    private Pageable pageable;
    /**
     * firstPage and lastPage bound the 1-based inclusive range shown; lastPage and pageCount are
     * -1 while unknown, and pageCount turns positive once it comes from a Pageable or from running
     * past the end.
     */
    private int firstPage = 1;
    private int lastPage = -1;
    private int currentPage = 1;
    private int pageCount = -1;
    /**
     * Set by the print button and never cleared here; callers read it after the preview closes.
     */
    private boolean printConfirmed = false;
    private PrinterJob printerJob;
    /**
     * Used to render when the document is not Pageable; starts as the job's default page and is
     * replaced by page setup.
     */
    private PageFormat pageFormat;
    private PrintRequestAttributeSet requestAttributes;

    public PrintPreviewPanel() {
        this.createComponents();
        this.addListeners();
        this.layoutComponents();
        this.addWheelListeners();
    }

    private void createComponents(){
        this.printButton                 = ComponentFactory.createTextButton(Utils.translate("PRINT"));
        this.zoomBox                     = ComponentFactory.createComboBoxInstance();
        this.keyPanel                    = ComponentFactory.createTooltipPanel();
        this.currentPageLabel            = ComponentFactory.createCenteredLabel();
        this.lastPageLabel               = ComponentFactory.createCenteredLabel();

        this.createArrowButtons();

        this.previewLabel                = ComponentFactory.createLabel("Please Wait...");
        this.setupButton                 = ComponentFactory.createTextButton(Utils.translate("SETUP"));
        this.addZoomItems();
        // Index 2 is 100%; listeners are added only later, so this selection does not trigger a
        // render before a document is set.
        this.zoomBox.setSelectedIndex(2);
        // With no source yet, the labels show page 1 and -1 for the last page.
        this.updatePageLabel();
        this.updateLastPageLabel();
    }
    
    private void addZoomItems(){
        this.zoomBox.addItem("50%");
        this.zoomBox.addItem("75%");
        this.zoomBox.addItem("100%");
        this.zoomBox.addItem("125%");
        this.zoomBox.addItem("150%");
        this.zoomBox.addItem("200%");
    }

    private void layoutComponents(){
        this.setLayout(ComponentFactory.createMigLayout("", "", "[][grow,fill][]"));
        this.setMinimumSize(ComponentFactory.createDimension(500, 600));
        this.add(printButton);
        this.add(zoomBox);
        this.add(setupButton);
        this.add(firstButton, "w 30:, h 20:");
        this.add(previousButton, "w 30:, h 20:");
        // create current page no. label
        this.add(currentPageLabel, "w 30:, h 20:");
        this.add(ComponentFactory.createLabel(" " + Utils.translate("OF") + " "));
        // create the number of pages.
        this.add(lastPageLabel, "w 30:, h 20:");
        this.add(nextButton, "w 30:, h 20:");
        this.add(lastButton, "w 30:, h 20:,wrap");
        
        JScrollPane scroll = ComponentFactory.createScrollPane();
        scroll.setViewportView(previewLabel);
        scroll.setBorder(null);
        this.previewLabel.setOpaque(true);
        
        this.add(scroll,  "alignx center,spanx,wrap");
    }

    public void setAttributes(PrintRequestAttributeSet attributes){
        this.requestAttributes = attributes;
        // Applied at once, so setPrintSource must already have run for the page count to bound the
        // range.
        this.applyAttributes(attributes);
    }
    
    public final void addListeners(){
        this.printButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    confirmPrint();
                }
            });
        this.setupButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showPageSetup();
                }
            });
        this.zoomBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onZoomChanged();
                }
            });
        this.firstButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    goToFirstPage();
                }
            });
        this.previousButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    goToPreviousPage();
                }
            });
        this.lastButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    goToLastPage();
                }
            });
        this.nextButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    goToNextPage();
                }
            });
        // Escape hides this panel, not the dialog around it, and only while focus is inside
        // keyPanel.
        this.keyPanel.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hidePanel();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Goes through showPage, so the current page is checked against the range before drawing;
     * returns whether printing was confirmed.
     */
    public boolean refreshView(){
        this.showPage(this.currentPage);
        this.updatePageLabel();
        this.updateLastPageLabel();
        return this.printConfirmed;
    }

    /** 
     * Renders the page into the window.
     */
    private int renderPage(){
        // Returns the Printable result, PAGE_EXISTS or NO_SUCH_PAGE; a Pageable supplies the
        // format of the current page, otherwise the stored pageFormat is used.
        BufferedImage img = null;
        double zoomModifier = this.getZoomFactor();
        previewLabel.setIcon(null);
        int result;

        // Get the page of the document
        PageFormat format = 
                ( pageable != null) ? 
                pageable.getPageFormat(currentPage - 1) : pageFormat;
        // The image is the page size times the zoom factor: a page 600 units wide at 100% gives
        // 1.5 × 600 = 900 pixels.
        try{
            // Create and image for the page.
            img = new BufferedImage(  
                    (int) (format.getWidth() * zoomModifier),
                    (int) (format.getHeight() * zoomModifier),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            // Paint the background of the image in white.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            // Draw the outline of the page.
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, img.getWidth() - 1, img.getHeight() - 1);
            // Scaling comes after the white fill and border, so those stay at pixel size while the
            // page itself is drawn in format units and enlarged.
            g.scale(zoomModifier, zoomModifier);
            // now update the scroll panel size
            previewLabel.setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
            // Fixing all three sizes to the image makes the scroll pane scroll at larger zooms
            // instead of shrinking the preview.
            previewLabel.setMinimumSize(new Dimension(img.getWidth(), img.getHeight()));
            previewLabel.setMaximumSize(new Dimension(img.getWidth(), img.getHeight()));
            // Get the printable object of the page.
            // Print the page.
            if(pageable != null){
                // Printable page indexes are zero-based, hence currentPage - 1.
                result = pageable.getPrintable(currentPage - 1).print(
                        g, format, currentPage - 1);
            } else {
                result = this.printable.print(g, format, currentPage - 1);
            }
        }catch(IndexOutOfBoundsException | PrinterException e){
            // An index past the end or a print failure counts as a missing page, which
            // showCurrentPage uses to shrink the range.
            return Printable.NO_SUCH_PAGE;
        }finally{
            // Runs on every path, replacing the "Please Wait..." text with the image.
            previewLabel.setIcon(new ImageIcon(Objects.requireNonNull(img)));
            previewLabel.setText("");
            updateUI();
        }
        return result;
    }
    
    private void applyAttributes(PrintRequestAttributeSet attributes){
        // Only the first range pair is read. With a count of 5, a range 3-8 shows pages 3..5,
        // while 7-9 starts at page 1 and ends at 5; without a count the range is taken as given.
        if(attributes.containsKey(PageRanges.class)){
            int[][] pageRanges = 
                    ((PageRanges) attributes.get(PageRanges.class)).getMembers();
            int startPage = pageRanges[0][0];
            if(hasPageCount()){
                if(startPage > this.pageCount){
                    firstPage = 1;
                } else{
                    firstPage = startPage;
                }
            } else{
                firstPage = startPage;
            }
            currentPage = firstPage;
            
            if(hasPageCount()){
                lastPage = Math.min(this.pageCount, pageRanges[0][1]);
            } else {
                lastPage = pageRanges[0][1];
            }
        }
    }

    private void showPage(int page){
        // A page outside the range is ignored, but the current page is still redrawn, so Next on
        // the last page only re-renders it; with no known count there is no upper bound.
        if(page > 0 && page >= firstPage && (!hasPageCount() || page <= lastPage)){ 
            this.currentPage = page; 
        }

        this.showCurrentPage();
    }
    
    private double getZoomFactor(){
        String zoomLevel = 
                ((String)Objects.requireNonNull(zoomBox.getSelectedItem())).replace("%", "");
        // 100% maps to a factor of 1.5, so 50% gives 0.75 and 200% gives 3.0.
        double hundredPercent = 1.5;
        double zoomValue = Double.parseDouble(zoomLevel) / 100.0;
        return hundredPercent * zoomValue;
    }

    private void showCurrentPage(){
        // check whether requested page <= last page.
        if(hasPageCount() && currentPage > lastPage) return;
        if(currentPage < firstPage) return;
        // Render the page into the scroll pane.
        int result = this.renderPage();
        
        // A missing first page resets to page 1; otherwise the previous page becomes last page and
        // count, so a Pageable reporting 5 pages whose page 5 fails leaves current, last and count
        // at 4, then draws again.
        if(result == Printable.NO_SUCH_PAGE){
            if(currentPage == firstPage){
                currentPage = 1;
                firstPage = 1;
            } else {
                // no more pages, decrease the no. of current page
                currentPage -= 1;
                lastPage = currentPage;
                pageCount = currentPage;
            }
            // use decreased page no. of limited pages.
            renderPage();
        }
        
        this.updatePageLabel();
        this.updateLastPageLabel();
        
        this.updateButtonStates();
    }

    /**
     * First and previous are enabled only above firstPage; with no known count the last button
     * stays off because the end is unknown.
     */
    private void updateButtonStates(){
        if(currentPage > firstPage){
            this.firstButton.setEnabled(true);
            this.previousButton.setEnabled(true);
        } else {
            this.firstButton.setEnabled(false);
            this.previousButton.setEnabled(false);
        }
        
        if(hasPageCount()){
            if(currentPage == lastPage){
                this.nextButton.setEnabled(false);
                this.lastButton.setEnabled(false);
            } else {
                this.nextButton.setEnabled(true);
                this.lastButton.setEnabled(true);
            }
        } else {
            this.lastButton.setEnabled(false);
            if(currentPage == lastPage){
                this.nextButton.setEnabled(false);
            } else {
                this.nextButton.setEnabled(true);
            }
        }
     }

    private boolean hasPageCount(){
        return this.pageCount > 0;
    }
    
    private void hidePanel(){
        this.setVisible(false);
    }

    /**
     * Needs the job from setPrintSource. The attribute dialog returns null on cancel, keeping the
     * old format, while the other overload returns the format it was given; the job then gets the
     * printable with that format and the page is redrawn.
     */
    private void showPageSetup(){
        if(requestAttributes != null){
            PageFormat format = printerJob.pageDialog(requestAttributes);
            if(format != null){
                this.pageFormat = format;
            }
        } else {
            this.pageFormat = printerJob.pageDialog(pageFormat);
        }
        printerJob.setPrintable(this.printable, pageFormat);
        showCurrentPage();
    }

    /**
     * Only records the choice; PrintAction overrides this to run its print step afterwards.
     */
    protected void confirmPrint(){
        this.printConfirmed = true;
    }

    private void onZoomChanged(){
        // The page is unchanged, so only the image is redrawn, without label or button updates.
        this.renderPage();
    }
    
    private void goToFirstPage(){
        this.showPage(firstPage);
    }
    
    private void goToNextPage() {
        this.showPage(currentPage + 1);
    }

    private void goToLastPage(){
        this.showPage(lastPage);
    }

    private void goToPreviousPage() {
        this.showPage(currentPage - 1);
    }
    
    private void createArrowButtons(){
        // Created before listeners and layout, which both use these buttons.
        this.previousButton = new BasicArrowButton(BasicArrowButton.WEST);
        this.nextButton = new BasicArrowButton(BasicArrowButton.EAST);
        this.firstButton = new FlankedArrowButton(BasicArrowButton.WEST);
        this.lastButton = new FlankedArrowButton(BasicArrowButton.EAST);
    }

    public boolean isConfirmed() {
        return printConfirmed;
    }

    // Clamps the current page to the range and returns its number relative to the first page.
    private int computeDisplayPage() {
        // With firstPage 3 and currentPage 4 the label shows 2. Past the end, the page falls back
        // to lastPage and firstPage to 1, so lastPage 5 and current 7 show 5; with lastPage still
        // -1 both become 1.
        if (currentPage > lastPage){
             if(lastPage < 0){
                 firstPage = 1;
                 currentPage = 1;
            } else {
                firstPage = 1;
                currentPage = lastPage;
            }
        }

        return currentPage - firstPage + 1;
    }

    private void updatePageLabel() {
        currentPageLabel.setText(String.valueOf(computeDisplayPage()));
    }

    private void updateLastPageLabel(){
        // Shows lastPage as stored, including -1 while no range or count is set.
        lastPageLabel.setText(String.valueOf(this.lastPage));
    }

    private void addWheelListeners(){
        // Wheel up (negative rotation) goes back a page; any other rotation, including zero, goes
        // forward.
        this.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                if(notches < 0){
                    PrintPreviewPanel.this.goToPreviousPage();
                } else {
                    PrintPreviewPanel.this.goToNextPage();
                }
            }
        });
        // Also registered on the preview label, since wheel events over it would otherwise go to
        // the enclosing scroll pane and not reach this panel.
        this.previewLabel.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                if(notches < 0){
                    PrintPreviewPanel.this.goToPreviousPage();
                } else {
                    PrintPreviewPanel.this.goToNextPage();
                }
            }
        });
    }
    
    /**
     * Must run before attributes and rendering, and the job cannot be null because its default
     * page is read here; only a Pageable document sets lastPage and pageCount.
     */
    public void setPrintSource(PrinterJob printJob, Printable doc){
        this.printable = doc;
        this.printerJob = printJob;
        this.pageable = (doc instanceof Pageable) ? (Pageable) doc : null;
            
        if(pageable != null){
            lastPage = pageable.getNumberOfPages();
            pageCount = lastPage;
        }
        pageFormat = this.printerJob.defaultPage();
    }

    /**
     * Arrow button that draws two triangles side by side, used for jumping to the first or last page.
     */
    public static class FlankedArrowButton extends BasicArrowButton {
    
        private int direction;
    
        /**
         * Stored because paintTriangle draws with it and ignores the direction it is passed.
         */
        public FlankedArrowButton(final int direction){
            super(direction);
            this.direction = direction;
        }

        /**
         * The two triangles sit half a size left and right of x, so size 8 at x 10 puts them at 6
         * and 14.
         */
        @Override
        public void paintTriangle(Graphics g, int x, int y,
            int size, int direction, boolean isEnabled){
            // Draw the first triangle.
            super.paintTriangle(g, x - (size / 2), y, size, this.direction,
                    isEnabled);
            // Draw the second triangle.
            super.paintTriangle(g, x + (size / 2), y, size, this.direction,
                    isEnabled);
        }
    }
    
}
