/*
 * Runs periodic auto-saves of one story and trims its snapshot files. setStoryData supplies the
 * story and must come before start, which schedules a fixed-rate java.util.Timer task only when
 * the stored interval is positive. On each tick, when unlocked, the task saves if the story
 * changed since the last save and then prunes snapshots to the configured maximum. A
 * SnapshotCounter event on the bus triggers the same pruning. A static lock is held while setting
 * the story, saving and handling events.
 */
package autosave;

import app.characters.ItemNode;
import app.characters.StoryWriter;

import app.snapshot.SnapshotCounter;
import app.snapshot.SnapshotManager;
import app.snapshot.SnapshotSource;

import app.unlock.UnlockValidator;

import file.FileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class AutoSaveManager implements AutoSaveTarget, EventSubscriber {

	/**
	 * Static and set at class load, so a story last modified before then counts as unedited.
	 */
	private static Date lastSaveDate = new Date();

	public AutoSaveManager() {
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(SnapshotCounter.class, this);
	}

	@Override
	public void onEvent(Object event) {
		synchronized(lock){
			if (event instanceof SnapshotCounter){
				pruneBackups(storyData.getFileName());
			}
		}
	}

	private ItemNode storyData = null;
	private static final Object lock = new Object();

	@Override
	public void start() {
		synchronized(lock){
			int period = new SnapshotManager().getAutoSaveInterval();
			int delay = 10 * 60;
			if (period > 0){
				delay = period;
			}
			// The interval is in seconds; for example, 1800 gives a first run after 1,800,000 ms
			// and then one every 1,800,000 ms.
			if (period > 0 && storyData != null) {
				java.util.Timer timer = new java.util.Timer();
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						if (new UnlockValidator().isUnlocked()){
							if (isEditedSinceSave()){
								saveStory();
								lastSaveDate = new Date();
							}
							pruneBackups(storyData.getFileName());
						}
					}

				}, delay * 1000, period * 1000);
			}
		}
	}

	private boolean isEditedSinceSave() {
		boolean result = true;
		synchronized(lock){
			Date lastEditDate = storyData.getStory().getLastModified();
			if (lastEditDate != null){
				// A strictly earlier edit means unedited; a missing date or an equal time leads to
				// a save.
				if (lastEditDate.before(lastSaveDate)){
					result = false;
				}
			}
		}
		return result;
	}

	private void saveStory() {
		synchronized(lock){
			try {
				StoryWriter saver = new StoryWriter(storyData);
				saver.save(storyData.getFileName(), storyData.getRootElement());
			} catch (IOException ioe) {
				Logger.logMessage("Problem saving. " + storyData.getFileName() + ioe);
				Messages.showError("Cannot save '" + storyData.getFileName() + "'\n" + ioe);
			}
		}
	}

	public void pruneBackups(String fileName) {
		SnapshotSource backup = new SnapshotManager();
		int maxSnapshots = backup.getMaxSnapshots();
		List<String> files = backup.listSnapshots(fileName);
		// Names are sorted ascending and the first size-minus-maximum entries are deleted: 7 files
		// with a maximum of 5 removes indexes 0 and 1.
		if (files.size() > maxSnapshots){
			Collections.sort(files);
			for (int i = 0; i < files.size() - maxSnapshots; i++) {
				FileUtils.deleteFile(files.get(i));
			}
		}
	}

	@Override
	public void setStoryData(ItemNode storyData) {
		synchronized(lock){
			this.storyData = storyData;
		}
	}

}
