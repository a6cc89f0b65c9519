package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' achievements (a sign-in service, not rebuilt): it keeps what each
 * account unlocked and the steps it added; the achievements screen is the host's, and its intent
 * carries that record in the extras below.
 */
public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";
    public static final String EXTRA_STEPS = "steps";

    private static final Map<String, ArrayList<String>> sUnlocked = new HashMap<String, ArrayList<String>>();
    private static final Map<String, HashMap<String, Integer>> sSteps = new HashMap<String, HashMap<String, Integer>>();

    private final ArrayList<String> mUnlocked;
    private final HashMap<String, Integer> mSteps;

    AchievementsClient(String accountId) {
        if (!sUnlocked.containsKey(accountId)) {
            sUnlocked.put(accountId, new ArrayList<String>());
            sSteps.put(accountId, new HashMap<String, Integer>());
        }
        mUnlocked = sUnlocked.get(accountId);
        mSteps = sSteps.get(accountId);
    }

    public void unlock(String id) {
        if (!mUnlocked.contains(id)) {
            mUnlocked.add(id);
        }
    }

    public void increment(String id, int numSteps) {
        Integer steps = mSteps.get(id);
        mSteps.put(id, (steps == null ? 0 : steps) + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        intent.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(mUnlocked));
        intent.putExtra(EXTRA_STEPS, new HashMap<String, Integer>(mSteps));
        return new Task<Intent>(intent, null);
    }
}
