/*
 * Draws a bar chart of conflict values for a story's chapters, read from the root given to
 * setStory, with an optional cumulative word-count percentage line on top. One of three modes, set
 * by showSceneMode, showCumulativeMode or showChapterMode, chooses three bars per scene (start,
 * middle, end), one averaged bar per scene, or one averaged bar per chapter. The plot spans x from
 * 50 to the width minus 50 and y from 40 to chartBottom, and chapterPixelWidth and sceneWidth
 * divide that width. The painting loops and the mouse lookups walk the chapters in the same order,
 * so the hover text names the column under the pointer. Hover text is drawn straight onto the
 * component's graphics below the chart, outside normal painting.
 */
package app.ui3;

import app.characters.BookInfo;
import app.characters.Chapter;
import app.characters.ChapterSet;
import app.characters.Scene;
import app.document.element.SectionLabels;
import app.export.fonts.ComponentFactory;
import app.settings3.EditorColors;
import app.settings3.SettingKey;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import language.Utils;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import xmlutils.XmlUtils;

public class ConflictChart extends JPanel
{
	/**
	 * Stays null until setStory gets a non-null root; paintChart returns at once while it is null.
	 */
	private Element rootElement = null;

	/**
	 * Chapters parsed from the root's chapters child, read by every layout, painting and hover
	 * helper.
	 */
	private ChapterSet chapters = null;
	/**
	 * Each show method sets exactly one of these three flags to true; scene mode is the starting
	 * mode.
	 */
	private boolean sceneMode = true;
	private boolean cumulativeMode = false;
	private boolean chapterMode = false;

	public ConflictChart()
	{
		this.setBorder(null);
		initLayout();
		// The background comes from a persistent setting, with the selection colour as the
		// fallback.
		setBackground(PersistentSettings.getColor("CONFLICT_CHART/BACKGROUND_COLOR", EditorColors.SELECTION_COLOR));
		// Not opaque because paintChart fills the background itself once a story is set.
		this.setOpaque(false);
		this.addMouseMotionListener(new MouseHandler());
	}

	/**
	 * Draws the text in a white rounded box with a black outline whose bottom sits near y. The box
	 * is 5 pixels plus 8 per character wide and is shifted left 2 pixels per character: "45%" at
	 * x=100 gives a box from 94 to 123.
	 */
	private void drawLabel(Graphics g, String text, int x, int y)
	{
		int ht = 20;
		int wt = 5+text.length()*8;
		int labelX = x;
		labelX -= text.length()*2;
		int labelY = y;
		int arch = 5;
		g.setColor(Color.BLACK);
		g.drawRoundRect(labelX, labelY-ht+4, wt, ht, arch, arch);
		g.setColor(Color.WHITE);
		g.fillRoundRect(labelX+1, labelY-ht+5, wt-2, ht-2, arch, arch);
		g.setColor(Color.BLACK);
		g.drawString(text, labelX+text.length(), labelY-1);
	}

	private class MouseHandler implements MouseMotionListener
	{

		@Override
		public void mouseMoved(MouseEvent e)
		{
			int x = e.getX();
			int y = e.getY();
			// The hover region is the plot area: 50 pixels in from each side, below the 40-pixel
			// top margin and above the axis at chartBottom. Outside it the hover line is erased.
			if (( x > 50)
			&&  (x < getWidth()-50)
			&&  (y > 40)
			&&  (y < chartBottom()))
			{
				showHoverText(x, y);
			}
			else
			{
				clearHoverText();
			}
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{

		}
	}

	/**
	 * Paints over a 600 by 30 strip that starts a quarter of the width across and 45 pixels below
	 * the axis, covering the baseline at chartBottom+70 that showHoverText uses.
	 */
	private void clearHoverText()
	{
		Graphics g = getGraphics();
		g.setColor(backgroundColor());
		int xStart = getWidth()/4;
		int yStart = chartBottom();
		g.fillRect(xStart, yStart+45, 600, 30);
	}

	private void showHoverText(int x, int y)
	{
		Graphics g = getGraphics();
		int yStart = chartBottom();
		clearHoverText();
		g.setColor(Color.black);
		g.drawString(hoverText(x, y), getWidth()/4, yStart+70);
	}

	/**
	 * The raw coordinates are returned only if no mode flag is set. Cumulative and scene modes
	 * share the scene lookup because chapterPixelWidth lays out their columns the same way.
	 */
	private String hoverText(int x, int y)
	{
		String result = "("+x+","+y+")";
		if (chapterMode)
		{
			result = chapterHoverText(x);
		}
		else if (cumulativeMode)
		{
			result = sceneHoverText(x);
		}
		else if (sceneMode)
		{
			result = sceneHoverText(x);
		}

		return result;
	}

	/**
	 * Builds the chapter number and title and, if the pointer is over one of that chapter's
	 * scenes, appends the scene number and title. Both numbers are shown 1-based.
	 */
	private String sceneHoverText(int x)
	{
		String result = "";
		if (chapters.size() > 0)
		{
			int chapterIndex = chapterIndexAt(x);
			if (chapterIndex >= 0)
			{
				Chapter chapter = chapters.getItem(chapterIndex);
				result = SectionLabels.getCapitalChapterText()+" "+(chapterIndex+1)+" '"+chapter.getTitle()+"'";
				if (chapter.getSceneCount() > 0)
				{
					int sceneIndex = sceneIndexAt(x);
					if ((sceneIndex < chapter.getSceneCount()) && (sceneIndex >= 0))
					{
						Scene scene = chapter.getScene(sceneIndex);
						result += "  "+SectionLabels.getCapitalSceneText()+" "+(sceneIndex+1)+" '"+scene.getTitle()+"'";
					}
				}
			}
		}

		return result;
	}

	/**
	 * Chapter mode gives every chapter an equal share of the width, so the index is a plain
	 * division. With a width of 600 and 4 chapters each column is 150 wide, and x=260 maps to
	 * (260-51)/150 = 1, shown as chapter 2. The width is forced to at least 1, and the index is
	 * clamped to the last chapter.
	 */
	private String chapterHoverText(int x)
	{
		String result = "";
		if (chapters.size() > 0)
		{
			int chapterWidth = chartWidth()/ chapters.size();
			if (chapterWidth <= 0) chapterWidth = 1;
			int chapterNumber = (x-50-1)/chapterWidth;
			if (chapterNumber >= chapters.size()) chapterNumber = chapters.size()-1;
			if (chapterNumber >= 0)
			{
				Chapter chapter = chapters.getItem(chapterNumber);
				result = Utils.translate("CHAPTER")+" "+(chapterNumber+1)+"  '"+chapter.getTitle()+"'";
			}
		}

		return result;
	}

	/**
	 * Adds chapter widths to the 50-pixel margin until x falls inside a chapter, then counts whole
	 * scene widths back from that chapter's right edge. With sceneWidth 40 and a first chapter of
	 * 3 scenes (edge at 170), x=125 gives a diff of 45, so the index is 3-1-1 = 1. Returns -1 past
	 * the last chapter, and a negative value inside a chapter with no scenes.
	 */
	private int sceneIndexAt(int x)
	{
		int result = -1;
		int maxWidth = 50;
		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			maxWidth += chapterPixelWidth(chapter);
			if (x < maxWidth)
			{
				int diff = maxWidth-x;
				result = chapter.getSceneCount()-1 - diff/sceneWidth();
				break;
			}
		}

		return result;
	}

	/**
	 * Uses the same left-to-right walk as sceneIndexAt and returns the first chapter whose right
	 * edge lies beyond x, or -1.
	 */
	private int chapterIndexAt(int x)
	{
		int result = -1;
		int maxWidth = 50;
		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			maxWidth += chapterPixelWidth(chapter);
			if (x < maxWidth)
			{
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Sets the story root element and refreshes the chart. A null root is ignored.
	 *
	 * @param root the application root element.
	 */
	public void setStory(Element root)
	{
		if (root != null)
		{
			rootElement = root;
			// Chapters are rebuilt on every call, so painting and the hover lookups then both use
			// the new story.
			chapters = new ChapterSet(XmlUtils.getFirstChild(root, "chapters"));
			updateUI();
			updateTitle();
		}
	}

	/**
	 * Each mode method clears the other two flags before repainting, which keeps exactly one mode
	 * active.
	 */
	void showSceneMode()
	{
		sceneMode = true;
		cumulativeMode = false;
		chapterMode = false;
		updateUI();
	}

	void showCumulativeMode()
	{
		sceneMode = false;
		cumulativeMode = true;
		chapterMode = false;
		updateUI();
	}

	void showChapterMode()
	{
		sceneMode = false;
		cumulativeMode = false;
		chapterMode = true;
		updateUI();
	}

	/**
	 * A chapter without scenes still takes one scene slot, so its NO DATA column stays visible.
	 * Scene and cumulative modes use the slot count times sceneWidth, and chapter mode gives each
	 * chapter an equal share of the plot width. Returns 0 if no flag is set.
	 */
	private int chapterPixelWidth(Chapter chapter)
	{
		int result = 0;

		int count = chapter.getSceneCount() == 0 ? 1 : chapter.getSceneCount();
		if (sceneMode)
		{
			result = count * sceneWidth();
		}
		else if (cumulativeMode)
		{
			result = count * sceneWidth();
		}
		else if (chapterMode)
		{
			result = (getWidth()-100)/ chapters.size();
		}

		return result;
	}

	/**
	 * Integer share of the plot width for each scene slot: a width of 700 with 12 slots gives
	 * 600/12 = 50, and the leftover pixels stay unused at the right. Needs at least one chapter,
	 * and paintChart returns before any drawing when totalSceneCount is zero.
	 */
	private int sceneWidth()
	{
		return (getWidth()-100)/ totalSceneCount();
	}

	/**
	 * Plot width after the 50-pixel margins on both sides.
	 */
	private int chartWidth()
	{
		return getWidth()-100;
	}

	/**
	 * Takes the book title from the root's overview child, or uses an empty title if there is
	 * none, and shows it in a titled border.
	 */
	private void updateTitle()
	{
		String title = "";
		Element overview = XmlUtils.getFirstChild(rootElement, "overview");
		if (overview != null)
		{
			title = new BookInfo(overview).getTitle();
		}
		this.setBorder(ComponentFactory.createTitledBorder(Utils.translate("CONFLICT FOR {0}", title)));
	}

	private void initLayout()
	{
		this.setLayout(ComponentFactory.createMigLayout("",
												   "0[grow, fill]0",
												   "0[]0"));
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (g == null) return;

		paintChart(g);
	}

	private Color backgroundColor()
	{
		return PersistentSettings.getColor("CONFLICT_CHART/BACKGROUND_COLOR", EditorColors.SELECTION_COLOR);
	}

	/**
	 * Once a story is set, fills the whole component with the background. It then draws the axes,
	 * the bars for the active mode, the bracket labels and the four level ticks. When the setting
	 * is on, the cumulative line is drawn last so it lies on top. The plot runs from y=40 down to
	 * chartBottom.
	 */
	private void paintChart(Graphics g)
	{
		if (rootElement == null || (g == null)) return;

		g.setColor(backgroundColor());
		g.fillRect(0,0,getWidth(), getHeight());

		if (totalSceneCount() == 0) return;

			int yStart = getHeight() - 80;
			int maxHeight = yStart - 40;
			drawAxis(g, 50, 40, chartWidth(), maxHeight);
			if (sceneMode)
			{
				drawSceneBreakdowns(g, 50);
			}
			else if (cumulativeMode)
			{
				drawSceneBars(g, 50);
			}
			else if (chapterMode)
			{
				drawChapterBars(g, 50);
			}

			drawHeaderLabels(g);
			drawPercentAxis(g, 50, 40, chartWidth(), maxHeight);
			if (showPercentageWords())
			{
				drawCumulativeLine(g, 50);
			}
	}

	/**
	 * Chapter brackets sit 15 pixels below the axis. In scene and cumulative modes the scene
	 * brackets go 25 pixels lower, and drawScenes draws nothing in chapter mode.
	 */
	private void drawHeaderLabels(Graphics g)
	{
		int xStart = 50;
		int yStart = chartBottom()+15;
		drawChapters(g, xStart, yStart);
		if ((cumulativeMode) || (sceneMode)) yStart += 25;
		drawScenes(g, xStart, yStart);
	}

	/**
	 * Skips every scene label when a slot is narrower than 20 pixels. A chapter with no scenes
	 * still moves x on by one slot, so the labels stay aligned with the bars.
	 */
	private void drawScenes(Graphics g, int aXStart, int aYStart)
	{
		int sceneWidth = sceneWidth();
		int xStart = aXStart;
		int yStart = aYStart;
		if (sceneWidth < 20) return;

		if (chapters.size() > 0)
		{
			for (int i=0; i <chapters.size(); i++)
			{
				Chapter chapter = chapters.getItem(i);
				if ((cumulativeMode) || (sceneMode))
				{
					if (chapter.getSceneCount() > 0)
					{
						for (int j = 0; j < chapter.getSceneCount(); j++)
						{
							drawSceneBracket(g, xStart, yStart, sceneWidth);
							g.setColor(Color.black);
							g.drawString("Sc"+(j+1), sceneWidth/3+xStart, yStart);
							xStart += sceneWidth;
						}
					}
					else
					{
						xStart += sceneWidth;
					}
				}
			}
		}
	}

	/**
	 * Gray line inset 2 pixels from each end, with a small arrow head at both ends, marking the
	 * span from xStart to xStart+width.
	 */
	private void drawSceneBracket(Graphics g, int xStart, int yStart, int width)
	{
		g.setColor(Color.gray);
		g.drawLine(xStart+2, yStart, xStart+width-2, yStart);
		g.drawLine(xStart+2, yStart, xStart+5, yStart-3);
		g.drawLine(xStart+2, yStart, xStart+5, yStart+3);
		g.drawLine(xStart+width-2, yStart, xStart+width-5, yStart-3);
		g.drawLine(xStart+width-2, yStart, xStart+width-5, yStart+3);
	}

	/**
	 * Chapters narrower than 20 pixels get no bracket or label, but x still moves on by their
	 * width so later chapters line up with their bars. A chapter with no scenes gets a two-line NO
	 * DATA note under its bracket.
	 */
	private void drawChapters(Graphics g, int aXStart, int aYStart)
	{
		int xStart = aXStart;
		int yStart = aYStart;
		if (chapters.size() > 0)
		{
			for (int i=0; i <chapters.size(); i++)
			{
				Chapter chapter = chapters.getItem(i);
				int chapterWidth = chapterPixelWidth(chapter);
				if (chapterWidth  >= 20)
				{
					drawSceneBracket(g, xStart, yStart, chapterWidth);
					g.setColor(Color.black);
					g.drawString("Ch"+(i+1), xStart + sceneWidth()/3, yStart);
					if (chapter.getSceneCount() == 0)
					{
						g.drawString(Utils.translate("NO"), xStart+5+sceneWidth()/3, yStart+20);
						g.drawString(Utils.translate("DATA"), xStart+5+sceneWidth()/3, yStart+35);
					}
				}
				xStart += chapterWidth;
			}
		}
		else
		{
			g.drawString(Utils.translate("NO {0}", SectionLabels.getChaptersText())+"!", 200, 80);
		}
	}

	/**
	 * The x axis runs along the bottom of the plot and the y axis up its left edge.
	 */
	private void drawAxis(Graphics g, int xStart, int yStart, int width, int height)
	{
		g.setColor(Color.black);
		g.drawLine(xStart, yStart+height, xStart+width, yStart+height);
		g.drawLine(xStart, yStart+height, xStart, yStart);
	}

	/**
	 * Offsets are measured down from the top of the plot. With a height of 400 and a top of 40,
	 * the V.High, High, Low and V.Low lines fall at y 80, 160, 320 and 400.
	 */
	private void drawPercentAxis(Graphics g, int xStart, int yStart, int width, int height)
	{
		drawTick(g, xStart, yStart, width, 10*height/100, "V.High");
		drawTick(g, xStart, yStart, width, 30*height/100, "High");
		drawTick(g, xStart, yStart, width, 70*height/100, "Low");
		drawTick(g, xStart, yStart, width, 90*height/100, "V.Low");
	}

	/**
	 * A blue line crosses the whole plot and starts 3 pixels left of the axis to form a tick. Its
	 * label is written at the component's left edge.
	 */
	private void drawTick(Graphics g, int xStart, int yStart, int width, int height, String text)
	{
		g.setColor(Color.blue);
		int tickWidth = 3;
		g.drawLine(xStart-tickWidth, yStart+height, xStart+width, yStart+height);
		g.setColor(Color.black);
		g.drawString(text, 5, yStart+height+5);
	}

	/**
	 * Steps one sceneWidth per scene and one slot per empty chapter, matching the columns used by
	 * drawScenes and sceneIndexAt.
	 */
	private void drawSceneBreakdowns(Graphics g, int offset)
	{
		int xOffset = offset;
		int sceneWidth = sceneWidth();

		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				Scene scene = chapter.getScene(j);
				drawSceneBreakdown(g, scene, xOffset);
				xOffset += sceneWidth;
			}

			if (chapter.getSceneCount() == 0)
			{
				xOffset += sceneWidth;
			}
		}
	}

	private void drawSceneBars(Graphics g, int offset)
	{
		int xOffset = offset;
		int sceneWidth = sceneWidth();

		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				Scene scene = chapter.getScene(j);
				drawSceneBar(g, scene, xOffset);
				xOffset += sceneWidth;
			}

			if (chapter.getSceneCount() == 0)
			{
				xOffset += sceneWidth;
			}
		}
	}

	/**
	 * Scene and cumulative modes plot a running total per scene, and chapter mode plots a running
	 * total per chapter.
	 */
	private void drawCumulativeLine(Graphics g, int xOffset)
	{
		if (chapters.size() > 0)
		{
			if ((cumulativeMode) || (sceneMode))
			{
				drawCumulativeScenes(g, xOffset);
			}
			else
			{
				drawCumulativeChapters(g, xOffset);
			}
		}
	}

	/**
	 * Each scene adds its setting word count to a running total, and each segment joins the
	 * previous percentage at the scene's left edge to the new one at its right edge. Dividing the
	 * chapter width by its scene count gives exactly sceneWidth. With scenes of 50 and 150 words
	 * (200 in all), the line rises from 0 to 25% and then to 100%.
	 */
	private void drawCumulativeScenes(Graphics g, int offset)
	{
		int xOffset = offset;
		long totalCount = totalSceneWords();
		long cumulativeCount = 0;
		long oldPercentage = 0;

		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				int xIncrement = chapterPixelWidth(chapter)/ chapter.getSceneCount();
				Scene scene = chapter.getScene(j);
				cumulativeCount += scene.getSettingWordCount();
				long percentage = percentageOf(totalCount, cumulativeCount);
				drawCumulativeSegment(g, xOffset, xOffset+xIncrement,
									  percentage, oldPercentage);
				oldPercentage = percentage;
				xOffset += xIncrement;
			}

			if (chapter.getSceneCount() == 0)
			{
				xOffset += chapterPixelWidth(chapter);
			}
		}
	}

	/**
	 * The label is drawn first, so the line lies over it. The line runs from the new point at x2
	 * back to the previous one at x1, with light gray copies one pixel above and below it.
	 */
	private void drawCumulativeSegment(Graphics g, int x1, int x2, long percentage, long oldPercentage)
	{
		int y1 = percentageY(percentage);
		int y2 = percentageY(oldPercentage);
		drawLabel(g, "" + percentage + "%", (x1 + x2) / 2-6, y1);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(x2, y1-1, x1, y2-1);		// thicker line
		g.drawLine(x2, y1+1, x1, y2+1);		// thicker line
		g.setColor(Color.BLUE);
		g.drawLine(x2, y1, x1, y2);
	}

	/**
	 * Maps 0 to 100 onto the range from chartBottom up to 40: with chartBottom at 420, 50% gives
	 * 420 - 380*50/100 = 230. Zero or less sits on the axis.
	 */
	private int percentageY(long percentage)
	{
		return percentage <= 0 ? chartBottom() : chartBottom() - (int)((chartBottom() - 40) * percentage/100);
	}

	/**
	 * Uses the same per-scene count that drawCumulativeScenes adds up, so its last point reaches
	 * 100% whenever the total is positive.
	 */
	private long totalSceneWords()
	{
		long result = 0;
		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				Scene scene = chapter.getScene(j);
				result += scene.getSettingWordCount();
			}
		}

		return result;
	}

	/**
	 * Uses the same per-chapter total that drawCumulativeChapters adds up.
	 */
	private long totalChapterWords()
	{
		long result = 0;
		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			result += chapter.getTotalWordCount();
		}

		return result;
	}

	/**
	 * Integer percentage rounded down, and 0 when the total is not positive: 333 of 1000 gives 33.
	 */
	private long percentageOf(long totalCount, long cumulativeCount)
	{
		long result = 0;
		if (totalCount > 0) result = cumulativeCount*100/totalCount;
		return result;
	}

	private void drawCumulativeChapters(Graphics g, int offset)
	{
		int xOffset = offset;
		long totalCount = totalChapterWords();
		long cumulativeCount = 0;
		long oldPercentage = 0;

		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			cumulativeCount += chapter.getTotalWordCount();
			long percentage = percentageOf(totalCount, cumulativeCount);
			drawCumulativeSegment(g, xOffset, xOffset+ chapterPixelWidth(chapter),
								  percentage, oldPercentage);
			oldPercentage = percentage;
			xOffset += chapterPixelWidth(chapter);
		}
	}

	/**
	 * In chapter mode every chapter has the same width, so the bars step evenly across the plot.
	 */
	private void drawChapterBars(Graphics g, int offset)
	{
		if (chapters.size() > 0)
		{
			int xOffset = offset;

			for (int i=0; i<chapters.size(); i++)
			{
				Chapter chapter = chapters.getItem(i);
				int chapterWidth = chapterPixelWidth(chapter);

				drawChapterBar(g, chapter, xOffset);
				xOffset+= chapterWidth;
			}
		}
		else
		{
			g.drawString(Utils.translate("NO")+" "+SectionLabels.getChaptersText()+"!", 200, 80);
		}
	}

	/**
	 * Chapters without scenes get no bar. The height scales the average conflict against the plot
	 * height: 50 on a 380-pixel plot gives 190.
	 */
	private void drawChapterBar(Graphics g, Chapter chapter, int xStart)
	{
		int maxHeight = chartBottom() - 40;

		if (chapter.getSceneCount() > 0)
		{
			int chapterHeight = maxHeight * chapter.getAverageConflict() / 100;
			fillBar(g, xStart, chartBottom(), chapterPixelWidth(chapter),
					chapterHeight, HeatColors.colorFor(chapter.getAverageConflict()));
		}
	}

	/**
	 * Averages the three scaled heights for the bar and the three raw values for its colour. With
	 * 30, 60 and 90 on a 380-pixel plot, the heights 114, 228 and 342 average to 228, and the
	 * colour is taken for 60.
	 */
	private void drawSceneBar(Graphics g, Scene scene, int xStart)
	{
		int maxHeight = chartBottom() - 40;
		int heightStart = maxHeight * scene.getStartConflict()/100;
		int heightMiddle = maxHeight * scene.getMiddleConflict()/100;
		int heightEnd = maxHeight * scene.getEndConflict()/100;
		int sceneHeight = (heightStart+heightMiddle+heightEnd)/3;
		int barWidth = sceneWidth();
		fillBar(g, xStart, chartBottom(), barWidth,
				sceneHeight, HeatColors.colorFor((scene.getStartConflict()+
											  scene.getMiddleConflict()+scene.getEndConflict())/3));
	}

	/**
	 * Splits the scene slot into three adjacent bars, each coloured for its own value; integer
	 * division drops any remainder of the slot.
	 */
	private void drawSceneBreakdown(Graphics g, Scene scene, int xStart)
	{
		int maxHeight = chartBottom() - 40;
		int heightStart = maxHeight * scene.getStartConflict()/100;
		int heightMiddle = maxHeight * scene.getMiddleConflict()/100;
		int heightEnd = maxHeight * scene.getEndConflict()/100;
		int barWidth = sceneWidth()/3;
		fillBar(g, xStart, chartBottom(), barWidth, heightStart, HeatColors.colorFor(scene.getStartConflict()));
		fillBar(g, xStart+barWidth, chartBottom(), barWidth, heightMiddle, HeatColors.colorFor(scene.getMiddleConflict()));
		fillBar(g, xStart+2*barWidth, chartBottom(), barWidth, heightEnd, HeatColors.colorFor(scene.getEndConflict()));
	}

	private boolean showPercentageWords()
	{
		return SettingKey.STORY_BOARD_SHOW_PERCENTAGE_WORDS.getBoolean();
	}

	/**
	 * Narrows the bar to four fifths of its slot and shifts it right by a fifth of that new width,
	 * leaving gaps between neighbours: a 50-pixel slot at x=100 becomes a 40-pixel bar starting at
	 * 108. The bar rises from yStart, and bars 4 pixels wide or less get no outline.
	 */
	private void fillBar(Graphics g, int aXStart, int yStart, int aWidth, int height, Color color)
	{
		int width = aWidth;
		int xStart = aXStart;
		width = width*4/5;
		xStart += width/5;
		if (width == 0) width = 1;	// narrow bars can round down to 0

		Polygon poly = new Polygon();
		g.setColor(color);
		poly.addPoint(xStart, yStart);
		poly.addPoint(xStart+width, yStart);
		poly.addPoint(xStart+width, yStart-height);
		poly.addPoint(xStart, yStart-height);
		poly.addPoint(xStart, yStart);
		g.fillPolygon(poly);

		if (width > 4)
		{
			g.setColor(Color.black);
			g.drawRect(xStart, yStart-height, width, height);
		}
	}

	/**
	 * Y of the axis line; the 80 pixels below it hold the bracket labels and the hover line.
	 */
	private int chartBottom()
	{
		return getHeight() - 80;
	}

	/**
	 * Counts scene slots, with each empty chapter counted as one, so widths derived from it leave
	 * room for the NO DATA columns.
	 */
	private int totalSceneCount()
	{
		int result = 0;
		for (int i=0; i<chapters.size(); i++)
		{
			Chapter chapter = chapters.getItem(i);
			result += chapter.getSceneCount()==0 ? 1 : chapter.getSceneCount();
		}

		return result;
	}
}
