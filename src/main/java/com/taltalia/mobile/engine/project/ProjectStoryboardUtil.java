/*
 * Loads, saves and deletes engine projects, turning the engine's asynchronous session callbacks
 * into blocking calls. Each load method creates a QStoryboard, and the save method takes one. Each
 * then starts an engine session with an IQSessionStateListener and holds the calling thread on a
 * private lock until the listener sees status 4 and sets a shared one-element flag. Results travel
 * back through a StoryboardResult whose error fields the listener fills in while the session runs.
 * After a full load the storyboard's clip and effect state is rebuilt before it is returned, while
 * a completed save or a data-only load releases the storyboard.
 */
package com.taltalia.mobile.engine.project;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.project.db.ProjectDatabase;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.utils.DirectoryUtils;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.mobile.engine.util.FileUtils2;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QProjectData;
import xiaoying.engine.storyboard.QStoryboard;

public class ProjectStoryboardUtil {
	
	/**
	 * Gathers effects of the type codes 40, 20, 6, 8 and 3, in that order, into one
	 * insertion-ordered map shared across the five calls.
	 */
	static public void collectEffectsByType(QStoryboard storyboard) {

		LinkedHashMap<Integer, List<QEffect>> typeEffectMap = new LinkedHashMap<Integer, List<QEffect>>();
		
		BubbleStateFactory.collectEffects(storyboard, 40, typeEffectMap);
		BubbleStateFactory.collectEffects(storyboard, 20, typeEffectMap);
		BubbleStateFactory.collectEffects(storyboard, 6, typeEffectMap);
		BubbleStateFactory.collectEffects(storyboard, 8, typeEffectMap);
		BubbleStateFactory.collectEffects(storyboard, 3, typeEffectMap);
	}
	
	/**
	 * Builds a storyboard bound to the given engine. If init fails, the result carries
	 * ERROR_NOT_FOUND plus the engine's code and no storyboard. Otherwise property 16405 is set
	 * from EngineContext before the storyboard is stored.
	 */
	static StoryboardResult createStoryboard(QEngine engine) {
		StoryboardResult model = new StoryboardResult();
		QStoryboard storyboard = new QStoryboard();
		int error = storyboard.init(engine, null);
		if (error == 0) {
			storyboard.setProperty(16405, EngineContext.getStoryboardProperty());
			model.storyboard = storyboard;
		} else {
			model.clientErrorCode = StoryboardResult.ERROR_NOT_FOUND;
			model.engineErrorCode = error;
		}
		return model;
	}

	/**
	 * 加载工程StoryBoard
	 */
	public static StoryboardResult loadProjectStoryboard(final QEngine engine, final String url) {

		// A failed init is returned as it is, without starting a session.
		final StoryboardResult result = createStoryboard(engine);
		if (!result.success()) {
			return result;
		}

		final QStoryboard storyboard = result.storyboard;
		// lock and stopped are shared with the listener, which runs as the engine reports
		// progress. The flag lets the waiter see a completion that arrived before it began
		// waiting.
		final Object lock = new Object();
		final boolean[] stopped = new boolean[1];
	
		int loadResult = storyboard.loadProject(url,
				new IQSessionStateListener() {
					@Override
					public int onSessionStatus(QSessionState state) {
						// A null state gets a non-zero reply and records nothing.
						if (null == state) {
							return 1044487;
						}
						
						// Codes 9428997 and 9428999 only raise templateMissing or hasWarning. Any
						// other non-zero code is kept in engineErrorCode, so a later error
						// overwrites an earlier one.
						if (9428997 == state
								.getErrorCode()) {
							result.templateMissing = true;
						}

						if (9428999 == state.getErrorCode()) {
							result.hasWarning = true;
						}

						if (state.getErrorCode() != 0
								&& 9428997 != state
										.getErrorCode()
								&& 9428999 != state.getErrorCode()) {
							result.engineErrorCode = state.getErrorCode();
						}

						// Status 4 is the only one that wakes the waiting thread; earlier statuses
						// only record errors.
						if (4 == state.getStatus()) {
							synchronized (lock) {
								stopped[0] = true;
								lock.notify();
								Log.d("QEProjectMgr", "QEProjectEngine loadStoryBoard notify");
							}
						}

						return 0;
					}
				});

		// If the engine refuses to start the load, no callback is awaited. The result carries
		// ERROR_LOAD and the engine code, and its storyboard reference is dropped.
		if (loadResult != 0) {
			result.clientErrorCode = StoryboardResult.ERROR_LOAD;
			result.engineErrorCode = loadResult;
			result.storyboard = null;
			return result;
		}

		synchronized (lock) {
			try {
				Log.d("QEProjectMgr", "QEProjectEngine loadStoryBoard wait");
				// Looping on the flag covers spurious wakeups. An interrupt ends the wait early,
				// and the method goes on with whatever the listener has recorded so far.
				while (!stopped[0]) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// On a reported failure the storyboard is released here, while the result still references
		// it.
		if (!result.success()) {
			if(result.storyboard != null){
				result.storyboard.unInit();
			}
			return result;
		}

		// Rebuilding runs only after a successful load, in this order: clip effects, then tags on
		// the theme start and end effects, then clip parameters and state, then effect state, the
		// listed effect groups and a final refresh.
		ClipModelFactory.restoreClipEffects(storyboard);
		ClipModelFactory.setEffectTag(
				AudioClipUtils.getThemeStartEffect(storyboard),
				"THEME_START");
		ClipModelFactory.setEffectTag(
				AudioClipUtils.getThemeEndEffect(storyboard),
				"THEME_END");
		ClipModelFactory.restoreClipParams(storyboard);
		ClipModelFactory.restoreClipState(storyboard);

		BubbleStateFactory.restoreEffects(storyboard);
		BubbleStateFactory.restoreEffectGroup(storyboard, 5);
		BubbleStateFactory.restoreEffectGroup(storyboard, -8);
		BubbleStateFactory.restoreEffectGroup(storyboard, -6);
		BubbleStateFactory.restoreEffectGroup(storyboard, -5);
		BubbleStateFactory.restoreEffectGroup(storyboard, 1);
		BubbleStateFactory.restoreEffectGroup(storyboard, 4);
		BubbleStateFactory.restoreEffectGroup(storyboard, 11);
		BubbleStateFactory.restoreEffectGroup(storyboard, 50);
		BubbleStateFactory.refreshEffects(storyboard);

		collectEffectsByType(storyboard);

		return result;
	}

	/**
	 * 保存StoryBoard
	 * @param need_cover true: 同时保存cover
	 */
	public static void saveStoryboard(final ProjectEntity _prj, final QStoryboard _storyboard, final boolean need_cover) {
		// Same as the four-argument form with no callback, so the timestamp comes from the current
		// date and errors are not reported.
		saveStoryboard(_prj, _storyboard, need_cover, null);
	}

	/**
	 * 保存StoryBoard
	 * @param need_cover true: 同时保存cover
	 */
	public static void saveStoryboard(final ProjectEntity prj, QStoryboard storyboard, final boolean need_cover, final SaveCallback saveCallback) {
		// Error codes sent to the callback are 1 for a null storyboard, 2 for an empty one, and 3
		// when the engine refuses to start the save.
		if (null == storyboard) {
			if(null != saveCallback){
				saveCallback.onError(1);
			}
			return;
		}
		
		try { 
			final Object lock = new Object();
			final boolean[] stopped = new boolean[1];

			// A storyboard counts as empty only with zero clips and zero duration; it is then
			// released and nothing is written. One with no clips but a duration of 5000 is still
			// saved.
			if (storyboard.getClipCount() == 0) {
				if (storyboard.getDuration() == 0) {
					storyboard.unInit();
					if(null != saveCallback){
						saveCallback.onError(2);
					}
					return;
				}
			}
			
			// Duration, clip count, timestamp and stream size are written into the record before
			// saving, so the listener stores the updated record on completion. The stream size is
			// left unchanged when getStreamSize returns null.
			prj.duration = storyboard.getDuration();
			prj.clipCount = storyboard.getClipCount();

			if(null != saveCallback){
				prj.timestamp = saveCallback.getTimestampString();
			}else{
				prj.timestamp = ProjectFactory.formatTimestamp(new Date());
			}

			VeMSize size = ProjectFactory.getStreamSize(storyboard);
			if (size != null) {
				prj.streamWidth = size.width;
				prj.streamHeight = size.height;
			}
			
			// The parent directory of prj_url is created first so the engine can write the file
			// there.
			FileUtils2.createMultilevelDirectory(new File(prj.prj_url).getParent());
			
			int error = storyboard.saveProject(prj.prj_url,
					new IQSessionStateListener() {
						@Override
						public int onSessionStatus(QSessionState state) {
							if (null == state) {
								return 1044487;
							}

							// On status 4 the project record is updated and the optional cover
							// written, and only then is the waiting thread released and onComplete
							// called.
							if (4 == state.getStatus()) {
								ProjectManager.getInstance().updateProject(prj);

								if (need_cover) {
									CoverUtils.saveCover(prj, storyboard);
								}

								synchronized (lock) {
									stopped[0] = true;
									lock.notify();

									if (null != saveCallback) {
										saveCallback.onComplete();
									}
									Log.e("TestDataMigration : ",
											" DataMigrationDraftReplaceHelper modifyProjectSourcePath QEWorkSpaceHelper saveProject success");
									Log.d("QEProjectMgr", "QEProjectEngine saveProject notify");
								}
							}
							
							return 0;
						}
					});

			if (0 != error) {
				if(null != saveCallback){
					saveCallback.onError(3);
				}
				return;
			}

			// Blocks until the listener sets the flag. Afterwards the storyboard is released, so
			// the caller must not use it again.
			synchronized (lock) {
				try {
					Log.d("QEProjectMgr", "QEProjectEngine saveProject wait");
					while (!stopped[0]) {
						lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			storyboard.unInit();
		} catch (Throwable e) {
			// errors while saving are ignored
		}
	}
	
	/**
	 * Reads only the project's data, not an editable storyboard, and classifies error codes as
	 * loadProjectStoryboard does. On status 4 the listener copies media infos, project ID,
	 * templates and theme ID into a local QProjectData. The storyboard is then released whatever
	 * the outcome, and the listener gets onProjectLoaded with that data or onFailure.
	 */
	public static void loadProjectData(final QEngine engine, final String url,final ProjectLoadListener listener) {

		final StoryboardResult result = createStoryboard(engine);
		if (!result.success()) {
			if(null != listener){
				listener.onFailure();
			}
			return;
		}

		final QStoryboard storyboard = result.storyboard;
		final Object lock = new Object();
		final boolean[] stopped = new boolean[1];
		final QProjectData data = new QProjectData();

		int loadResult = storyboard.loadProjectData(url,
				new IQSessionStateListener() {
					@Override
					public int onSessionStatus(QSessionState state) {
						if (null == state) {
							return 1044487;
						}
						if (9428997 == state
								.getErrorCode()) {
							result.templateMissing = true;
						}

						if (9428999 == state.getErrorCode()) {
							result.hasWarning = true;
						}

						if (state.getErrorCode() != 0
								&& 9428997 != state
										.getErrorCode()
								&& 9428999 != state
										.getErrorCode()) {
							result.engineErrorCode = state.getErrorCode();
						}

						if (4 == state.getStatus()) {
							// The fields are taken while the storyboard is still initialized,
							// because it is released as soon as the wait ends.
							QProjectData temp = storyboard.fetchProjectData();
							data.mediaInfos = temp.mediaInfos;
							data.projectID = temp.projectID;
							data.templates = temp.templates;
							data.themeID = temp.themeID;
							synchronized (lock) {
								stopped[0] = true;
								lock.notify();
								Log.d("QEProjectMgr", "QEProjectEngine loadStoryBoard notify");
							}
						}
						return 0;
					}
				});

		// A refused start releases the storyboard at once and reports failure without waiting.
		if (loadResult != 0) {
			result.storyboard.unInit();
			if(null != listener){
				listener.onFailure();
			}
			return;
		}

		synchronized (lock) {
			try {
				Log.d("QEProjectMgr", "QEProjectEngine loadStoryBoard wait");
				while (!stopped[0]) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		result.storyboard.unInit();
		if(result.success()){
			if(null != listener){
				listener.onProjectLoaded(data);
			}
		}else{
			if(null != listener){
				listener.onFailure();
			}
		}
	}
	
    /**
     * 删除工程信息
     */
    public static void deleteProject(ProjectEntity entity) {
     	// A null entity, or a prj_url whose File has no parent, deletes nothing.
     	if (null == entity) {
    		return;
    	}
     	String prj_dir = new File(entity.prj_url).getParent();
    	if (TextUtils.isEmpty(prj_dir)) {
    		return;
    	}

    	// The database row is removed by _id before the directory, so for a prj_url of /p/d/a.prj
    	// the record goes first and then /p/d is passed to deleteDirectory.
    	ProjectDatabase.getInstance().getProjectDao().deleteById(entity._id);

    	DirectoryUtils.deleteDirectory(prj_dir);
    }
}
