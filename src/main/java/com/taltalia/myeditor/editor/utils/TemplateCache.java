/*
 * Caches five template lists, each filled from TemplateInfoLoader for its own resource type and
 * guarded by its own read-write lock and loaded flag. loadAll starts all five loads. Each load
 * clears its flag, takes the write lock on the calling thread and runs the query on the io
 * scheduler; back on the main thread it releases the lock and sets the flag, whether the query
 * succeeded or failed. Getters wait briefly while a slot is pending, release any write hold the
 * calling thread still has, and return the current list.
 */
package com.taltalia.myeditor.editor.utils;

import android.content.Context;

import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.TemplateInfoLoader;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TemplateCache {

    /**
     * Volatile plus the double check in getInstance means one instance is created and other
     * threads see it fully constructed.
     */
    private static volatile TemplateCache instance;

    private TemplateCache() {
    }

    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Each slot is a list, its lock and its loaded flag. A load replaces the list reference with
     * the loader's result, while clearAll empties the current list in place, so a list already
     * handed to a caller is emptied too.
     */
    private volatile List<TemplateInfo> templatesOne = new ArrayList<>();
    private volatile ReentrantReadWriteLock lockOne = new ReentrantReadWriteLock();
    private volatile boolean loadedOne = false;

    private volatile List<TemplateInfo> templatesTwo = new ArrayList<>();
    private volatile ReentrantReadWriteLock lockTwo = new ReentrantReadWriteLock();
    private volatile boolean loadedTwo = false;

    private volatile List<TemplateInfo> templatesThree = new ArrayList<>();
    private volatile ReentrantReadWriteLock lockThree = new ReentrantReadWriteLock();
    private volatile boolean loadedThree = false;

    private volatile List<TemplateInfo> templatesFour = new ArrayList<>();
    private volatile ReentrantReadWriteLock lockFour = new ReentrantReadWriteLock();
    private volatile boolean loadedFour = false;

    private volatile List<TemplateInfo> templatesFive = new ArrayList<>();
    private volatile ReentrantReadWriteLock lockFive = new ReentrantReadWriteLock();
    private volatile boolean loadedFive = false;

    /**
     * Runs on the main thread from both onSuccess and onError, so the slot is marked loaded even
     * when the query threw; on error the list keeps its previous reference.
     */
    private void markOneLoaded() {
        unlockWrite(lockOne);
        loadedOne = true;
    }
    private void markTwoLoaded() {
        unlockWrite(lockTwo);
        loadedTwo = true;
    }
    private void markThreeLoaded() {
        unlockWrite(lockThree);
        loadedThree = true;
    }
    private void markFourLoaded() {
        unlockWrite(lockFour);
        loadedFour = true;
    }
    private void markFiveLoaded() {
        unlockWrite(lockFive);
        loadedFive = true;
    }

    /**
     * Clearing the flag first makes getters treat the slot as pending. The write lock is
     * reentrant, so a second load on the same thread adds a hold, while each unlockWrite removes
     * only one.
     */
    private void loadOne(Context context) {
        loadedOne = false;
        lockOne.writeLock().lock();
        // Single.just supplies a dummy value so map can run the blocking query on the io
        // scheduler; the Boolean carries no data.
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        // The five loads differ only in slot and query: TYPE_1, TYPE_3 and TYPE_6
                        // use queryTemplates, TYPE_9 and TYPE_5 use queryTemplatesByCategory.
                        templatesOne = TemplateInfoLoader.queryTemplates(context, ResourceTypeIds.TYPE_1);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        markOneLoaded();
                    }

                    @Override
                    public void onSuccess(Boolean mlInfos) {
                        markOneLoaded();
                    }
                });
    }
    private void loadTwo(Context context) {
        loadedTwo = false;
        lockTwo.writeLock().lock();
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        templatesTwo = TemplateInfoLoader.queryTemplates(context, ResourceTypeIds.TYPE_3);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        markTwoLoaded();
                    }

                    @Override
                    public void onSuccess(Boolean mlInfos) {
                        markTwoLoaded();
                    }
                });
    }
    private void loadThree(Context context) {
        loadedThree = false;
        lockThree.writeLock().lock();
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        templatesThree = TemplateInfoLoader.queryTemplatesByCategory(context, ResourceTypeIds.TYPE_9);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        markThreeLoaded();
                    }

                    @Override
                    public void onSuccess(Boolean mlInfos) {
                        markThreeLoaded();
                    }
                });
    }
    private void loadFour(Context context) {
        loadedFour = false;
        lockFour.writeLock().lock();
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        templatesFour = TemplateInfoLoader.queryTemplatesByCategory(context, ResourceTypeIds.TYPE_5);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        markFourLoaded();
                    }

                    @Override
                    public void onSuccess(Boolean mlInfos) {
                        markFourLoaded();
                    }
                });
    }
    private void loadFive(Context context) {
        loadedFive = false;
        lockFive.writeLock().lock();
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        templatesFive = TemplateInfoLoader.queryTemplates(context, ResourceTypeIds.TYPE_6);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        markFiveLoaded();
                    }

                    @Override
                    public void onSuccess(Boolean mlInfos) {
                        markFiveLoaded();
                    }
                });
    }


    /**
     * Only flags and contents are reset; locks are untouched, and a load still in flight later
     * assigns a fresh list and sets its flag again.
     */
    public void clearAll() {
        loadedOne = false;
        loadedTwo = false;
        loadedThree = false;
        loadedFour = false;
        loadedFive = false;
        templatesOne.clear();
        templatesTwo.clear();
        templatesThree.clear();
        templatesFour.clear();
        templatesFive.clear();
    }

    /**
     * getHoldCount counts only the calling thread's holds, so this releases one hold only on a
     * thread that locked; elsewhere it does nothing, and any exception is swallowed.
     */
    private void unlockWrite(ReentrantReadWriteLock lock) {
        try {
            if (lock.writeLock().getHoldCount() > 0) {
                lock.writeLock().unlock();
            }
        } catch (Exception ignored) {
        }
    }

    // Waits up to about 400 ms for the write lock to be released while loading is pending
    private void awaitUnlocked(boolean loaded, ReentrantReadWriteLock lock) {
        // A loaded slot returns at once. Since getHoldCount is per thread, the loop keeps polling
        // only while this thread itself holds the write lock; an interrupt during sleep ends the
        // wait early.
        if (loaded) return;

        try {
            for (int i = 0; i < 40; i++) {
                if (lock.writeLock().getHoldCount() < 1) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception ignored) {
        }
    }

    public List<TemplateInfo> getTemplatesOne() {
        // Any write hold left on this thread is released next, and the list is returned as is,
        // which may be empty or the previous contents if the load has not finished.
        awaitUnlocked(loadedOne, lockOne);
        unlockWrite(lockOne);
        return templatesOne;
    }
    public List<TemplateInfo> getTemplatesTwo() {
        awaitUnlocked(loadedTwo, lockTwo);
        unlockWrite(lockTwo);
        return templatesTwo;
    }
    /** Transition templates (resource type 3) = getTemplatesTwo; TransitionDataManager's name. */
    public List<TemplateInfo> getTransitionTemplates() {
        return getTemplatesTwo();
    }
    public List<TemplateInfo> getTemplatesThree() {
        awaitUnlocked(loadedThree, lockThree);
        unlockWrite(lockThree);
        return templatesThree;
    }
    public List<TemplateInfo> getTemplatesFour() {
        awaitUnlocked(loadedFour, lockFour);
        unlockWrite(lockFour);
        return templatesFour;
    }
    public List<TemplateInfo> getTemplatesFive() {
        awaitUnlocked(loadedFive, lockFive);
        unlockWrite(lockFive);
        return templatesFive;
    }

    /**
     * Each call takes its write lock synchronously and returns at once, so the five queries then
     * run concurrently on the io scheduler.
     */
    public void loadAll(Context context) {
        loadOne(context);
        loadTwo(context);
        loadThree(context);
        loadFour(context);
        loadFive(context);
    }
}
