/*
 * Tells whether a server player owns one of two powerups of the job whose id is FISHERMAN_JOB,
 * reaching that data only by reflection. The player is asked for its jobs, the job is matched by
 * id, and then its powerup list is scanned for the powerup id and that powerup's state is read.
 * Each reflective step is quiet: a missing method or a thrown error becomes null, an empty list or
 * false, never an exception to the caller.
 */
package com.ixbenia.fishing;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;

public final class JobsPlusPowerups {
    public static final String FISHERMAN_JOB = "jobsplus:fisherman";
    public static final String ENHANCED_LOOT_TABLE = "jobsplus:fisherman/enhanced_loot_table";
    public static final String FISHING_COMPETITION_PERMIT = "jobsplus:fisherman/fishing_competition_permit";

    private JobsPlusPowerups() {
    }

    public static boolean hasEnhancedLootTable(class_3222 player) {
        return hasOwnedPowerup(player, FISHERMAN_JOB, ENHANCED_LOOT_TABLE);
    }

    public static boolean hasFishingCompetitionPermit(class_3222 player) {
        return hasOwnedPowerup(player, FISHERMAN_JOB, FISHING_COMPETITION_PERMIT);
    }

    /**
     * Only the first powerup whose id matches is examined. It counts as owned when its upper-cased
     * state text contains ACTIVE or INACTIVE; a null state becomes NULL and so fails.
     */
    private static boolean hasOwnedPowerup(Object player, String jobId, String powerupId) {
        Object playerJob = getJob(player, jobId);
        if (playerJob == null) return false;
        // A null manager is harmless: invokeQuiet then returns null, and asList turns that into an
        // empty list.
        Object powerupManager = invokeQuiet(playerJob, "getPowerupManager");
        for (Object powerupData : asList(invokeQuiet(powerupManager, "getAllPowerups"))) {
            Object instance = invokeQuiet(powerupData, "getPowerupInstance");
            if (!powerupId.equals(locationString(instance))) continue;
            String state = String.valueOf(invokeQuiet(powerupData, "getState")).toUpperCase(Locale.ROOT);
            return state.contains("ACTIVE") || state.contains("INACTIVE");
        }
        return false;
    }

    private static Object getJob(Object player, String jobId) {
        try {
            for (Object playerJob : asList(invoke(player, "jobsplus$getJobs"))) {
                Object jobInstance = invokeQuiet(playerJob, "getJobInstance");
                // A job object without getJobInstance is matched by its own id instead.
                if (jobInstance == null) jobInstance = playerJob;
                if (jobId.equals(locationString(jobInstance))) return playerJob;
            }
        } catch (Throwable ignored) {
        }
        // Reached both on no match and on any failure while listing jobs.
        return null;
    }

    /**
     * Tries getLocation, then getId, then location, and formats the first id found as
     * namespace:path. An id lacking getNamespace or getPath falls back to String.valueOf. Without
     * any id the result is the empty string, which never equals the non-empty ids it is compared
     * with.
     */
    private static String locationString(Object resourceHolder) {
        if (resourceHolder == null) return "";
        Object id = invokeQuiet(resourceHolder, "getLocation");
        if (id == null) id = invokeQuiet(resourceHolder, "getId");
        if (id == null) id = invokeQuiet(resourceHolder, "location");
        if (id == null) return "";
        Object namespace = invokeQuiet(id, "getNamespace");
        Object path = invokeQuiet(id, "getPath");
        return namespace == null || path == null ? String.valueOf(id) : namespace + ":" + path;
    }

    /**
     * Turns any Throwable, including errors thrown inside the called method, into null.
     */
    private static Object invokeQuiet(Object target, String methodName) {
        try {
            return invoke(target, methodName);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A null target gives null without any lookup. An absent method raises NoSuchMethodException,
     * and the called method's own exceptions arrive wrapped by Method.invoke.
     */
    private static Object invoke(Object target, String methodName) throws Exception {
        if (target == null) return null;
        Method method = findNoArg(target.getClass(), methodName);
        if (method == null) throw new NoSuchMethodException(methodName + " on " + target.getClass().getName());
        return method.invoke(target);
    }

    /**
     * Walks from the runtime class up through its superclasses. At each level it first takes a
     * declared no-argument method of that name, private ones included, then a public one from the
     * interfaces that class declares directly. The first hit wins, so a subclass method hides a
     * superclass one.
     */
    private static Method findNoArg(Class<?> type, String methodName) {
        for (Class<?> cursor = type; cursor != null; cursor = cursor.getSuperclass()) {
            for (Method method : cursor.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == 0) {
                    method.setAccessible(true);
                    return method;
                }
            }
            for (Class<?> anInterface : cursor.getInterfaces()) {
                try {
                    Method method = anInterface.getMethod(methodName);
                    method.setAccessible(true);
                    return method;
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Normalises any return shape into a list: null becomes empty, a List is returned as is, other
     * collections are copied, and arrays are copied element by element (a two-element array gives
     * a two-item list). Any other object is wrapped as a one-item list.
     */
    private static List<?> asList(Object value) {
        if (value == null) return Collections.emptyList();
        if (value instanceof List<?> list) return list;
        if (value instanceof Collection<?> collection) return new ArrayList<>(collection);
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            List<Object> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) result.add(Array.get(value, i));
            return result;
        }
        return Collections.singletonList(value);
    }
}
