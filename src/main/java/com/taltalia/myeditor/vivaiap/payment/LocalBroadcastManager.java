package com.taltalia.myeditor.vivaiap.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Helper to register for and send broadcasts of Intents to local objects
 * within your process.  This has a number of advantages over sending
 * global broadcasts with
 * {@link Context#sendBroadcast(Intent)}:
 *
 * <ul>
 * <li>You know that the data you are broadcasting won't leave your app, so
 * don't need to worry about leaking private data.
 * <li>It is not possible for other applications to send these broadcasts to
 * your app, so you don't need to worry about having security holes they can
 * exploit.
 * <li>It is more efficient than sending a global broadcast through the
 * system.
 * </ul>
 */
public final class LocalBroadcastManager {

    // Registered records of each receiver.
    private final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receiversByReceiver = new HashMap<>();
    // Maps an action to the records whose filter contains it.
    private final HashMap<String, ArrayList<ReceiverRecord>> receiversByAction = new HashMap<>();
    /**
     * Guarded by the receiversByReceiver lock, like both maps.
     */
    private final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    private final Context mAppContext;
    private final Handler mHandler;
    /**
     * Guards only the creation of the shared instance.
     */
    private static final Object mLock = new Object();
    private static LocalBroadcastManager instance;
    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        // Bound to the main looper, so deliverPending and every onReceive run on the main thread,
        // whatever thread sent the broadcast.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_EXEC_PENDING_BROADCASTS:
                        deliverPending();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            if (instance == null) {
                // Holds the application context, so the shared instance never keeps the caller's
                // Activity or other short-lived context alive.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Registers a `receiver` in this manager for broadcasts of Intents
     * that match the given IntentFilter.
     *
     * @param receiver The BroadcastReceiver that is to receive the broadcast.
     * @param filter   Selects the Intent broadcasts to be received.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiversByReceiver) {
            // Every call adds a new record. A receiver registered twice with filters that both
            // match gets onReceive once per matching record. A filter with no actions is stored
            // but never indexed, so it is never matched.
            ReceiverRecord entry = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> filters = receiversByReceiver.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receiversByReceiver.put(receiver, filters);
            }
            filters.add(entry);
            // A filter that lists the same action twice puts the same record into that action's
            // list twice. The queued flag in sendBroadcast stops double delivery.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = receiversByAction.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    receiversByAction.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * Queues the intent for each registered BroadcastReceiver whose filter matches it;
     * delivery happens later on the main thread.
     *
     * @param intent The Intent to broadcast;
     * @return Returns true if the intent matched at least one registered receiver, else false.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (receiversByReceiver) {
            final String action = intent.getAction();
            final String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            final Uri data = intent.getData();
            final String scheme = intent.getScheme();
            final Set<String> categories = intent.getCategories();
            final boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug)
                Log.v("LocalBroadcastManager",
                        "Resolving type " + type + " scheme " + scheme
                                + " of intent " + intent);
            // Lookup is by action only; an intent whose action no filter lists returns false
            // without any matching.
            ArrayList<ReceiverRecord> entries =
                    receiversByAction.get(intent.getAction());
            if (entries != null) {
                if (debug) Log.v("LocalBroadcastManager", "Action list: " + entries);
                ArrayList<ReceiverRecord> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord receiver = entries.get(i);
                    if (debug) Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter);
                    // Skips a record already picked for this intent, which can happen when its
                    // filter repeats the action.
                    if (receiver.queued) {
                        if (debug) Log.v("LocalBroadcastManager", "  Filter's target already added");
                        continue;
                    }

                    // A negative result is one of the IntentFilter.NO_MATCH_ values handled below.
                    int match = receiver.filter.match(action, type, scheme, data,
                            categories, "LocalBroadcastManager");
                    if (match >= 0) {
                        if (debug) Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" +
                                Integer.toHexString(match));
                        if (receivers == null) {
                            receivers = new ArrayList<>();
                        }
                        receivers.add(receiver);
                        receiver.queued = true;
                    } else {
                        if (debug) {
                            String reason;
                            switch (match) {
                                case IntentFilter.NO_MATCH_ACTION:
                                    reason = "action";
                                    break;
                                case IntentFilter.NO_MATCH_CATEGORY:
                                    reason = "category";
                                    break;
                                case IntentFilter.NO_MATCH_DATA:
                                    reason = "data";
                                    break;
                                case IntentFilter.NO_MATCH_TYPE:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                                    break;
                            }
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }

                if (receivers != null) {
                    // The queued flags must be cleared before the lock is released, or these
                    // records would be skipped by every later send.
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).queued = false;
                    }
                    pendingBroadcasts.add(new PendingBroadcast(intent, receivers));
                    // At most one delivery message is pending at a time; deliverPending drains the
                    // whole queue, including broadcasts added after the message was posted.
                    if (!mHandler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                        mHandler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
                    }
                    // true means queued for delivery, not yet delivered.
                    return true;
                }
            }
        }
        return false;
    }

    // Delivers queued broadcasts to receivers that are still registered until the queue is empty.
    void deliverPending() {
        // Repeats because an onReceive may send more broadcasts. Those land in the queue and are
        // delivered in the next pass before this method returns.
        while (true) {
            final PendingBroadcast[] broadcasts;
            // The queue is copied and cleared under the lock, but onReceive runs outside it. Other
            // threads are not blocked meanwhile, and receivers may register, unregister or send
            // from inside onReceive.
            synchronized (receiversByReceiver) {
                final int N = pendingBroadcasts.size();
                if (N <= 0) {
                    return;
                }
                broadcasts = new PendingBroadcast[N];
                pendingBroadcasts.toArray(broadcasts);
                pendingBroadcasts.clear();
            }
            for (final PendingBroadcast data : broadcasts) {
                final int size = data.receivers.size();
                for (int i = 0; i < size; ++i) {
                    final ReceiverRecord receiver = data.receivers.get(i);
                    // dead is checked at delivery time, so a receiver unregistered after the send
                    // but before delivery is not called.
                    if (!receiver.dead) {
                        receiver.receiver.onReceive(mAppContext, data.intent);
                    }
                }
            }
        }
    }

    /**
     * Unregisters a previously registered BroadcastReceiver.  All
     * filters that have been registered for this BroadcastReceiver will be
     * removed.
     *
     * @param receiver The BroadcastReceiver to unregister.
     * @see #registerReceiver
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receiversByReceiver) {
            // Unregistering a receiver that is not registered does nothing.
            final ArrayList<ReceiverRecord> filters = receiversByReceiver.remove(receiver);
            if (filters == null) {
                return;
            }
            for (int i = filters.size() - 1; i >= 0; i--) {
                final ReceiverRecord filter = filters.get(i);
                filter.dead = true;
                for (int j = 0; j < filter.filter.countActions(); j++) {
                    final String action = filter.filter.getAction(j);
                    final ArrayList<ReceiverRecord> receivers = receiversByAction.get(action);
                    if (receivers != null) {
                        // Walks backwards so remove(k) does not skip the element that moves into
                        // slot k. Matching is by identity and removes every record of this
                        // receiver under the action.
                        for (int k = receivers.size() - 1; k >= 0; k--) {
                            final ReceiverRecord rec = receivers.get(k);
                            if (rec.receiver == receiver) {
                                rec.dead = true;
                                receivers.remove(k);
                            }
                        }
                        // Empty action lists are dropped, so sendBroadcast finds null and returns
                        // false for that action.
                        if (receivers.size() <= 0) {
                            receiversByAction.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * One registration: a filter paired with its receiver. dead marks an unregistered record.
     * queued is set only while sendBroadcast holds the lock, to mark records already picked.
     */
    private final static class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        boolean dead;
        boolean queued;

        ReceiverRecord(IntentFilter _filter, BroadcastReceiver _receiver) {
            filter = _filter;
            receiver = _receiver;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(receiver);
            builder.append(" filter=");
            builder.append(filter);
            if (dead) {
                builder.append(" DEAD");
            }
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * An intent and the receiver records it matched when sent. Records unregistered before
     * delivery are skipped through their dead flag.
     */
    private final static class PendingBroadcast {
        final Intent intent;
        final ArrayList<ReceiverRecord> receivers;

        PendingBroadcast(Intent _intent, ArrayList<ReceiverRecord> _receivers) {
            intent = _intent;
            receivers = _receivers;
        }
    }
}
