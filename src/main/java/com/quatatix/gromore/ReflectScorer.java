/*
 * Searches an object by reflection for a Bridge and scores candidate objects reached through its
 * fields. Each candidate's score is the largest positive primitive double declared on one chosen
 * class in its hierarchy, paired with a source label "tt" or "adn". evaluate and
 * evaluateWithFallback start with findBridgeField, which also records the field path, then collect
 * list elements from qualifying nested objects through collectListFields and score them with
 * scoreCandidates. Both finish with scoreBridge, which walks every Bridge field with
 * collectMatches and keeps only candidates holding a String field equal to the key. Every positive
 * winner's field path goes to the PathChainReport, and the best pair wins, defaulting to 0.0 with
 * "tt".
 */
package com.quatatix.gromore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Holds no mutable state; collectCandidates locks on the instance, so concurrent scoreBridge calls
 * on one scorer run their graph walks one at a time.
 */
public final class ReflectScorer {

    private final double baseWeight = 1.0D;
    final int depthLimit = 2;
    /**
     * Recorded on the path step for the Bridge field whose value is entered by evaluate and
     * evaluateWithFallback.
     */
    private final String tagAdManager = "TAG_1";
    /**
     * Recorded on the nested-object step in evaluate; evaluateWithFallback records a null tag for
     * the same kind of step.
     */
    private final String tagNested = "TAG_2";
    private final String tagComparable = "TAG_3";
    private final String tagListItem = "TAG_4";
    private final String tagBytedance = "TAG_5";
    private final String tagScore = "TAG_6";

    /**
     * Looks the target up by hash code and counts it as visited only while the stored referent is
     * still reachable and equals the target; a null map or target yields false.
     */
    private static boolean isVisited(Map<Integer, WeakReference<Object>> visited, Object target) {
        if (visited != null && target != null) {
            WeakReference<Object> reference;
            return (reference = visited.get(target.hashCode())) != null && reference.get() != null && reference.get().equals(target);
        } else {
            return false;
        }
    }

    /**
     * Reads the primitive double fields declared directly on type, not on its superclasses or
     * subclasses, and returns the largest value above zero. Example: fields holding 3.5, 0.0 and
     * 7.2 give 7.2; if every value is zero or negative the result is 0.0 and nothing is reported.
     * On equal values the first declared field is kept, because only a strictly larger value
     * replaces it.
     */
    private static double maxDoubleField(Class<?> type, Object target, PathChainReport report, List<PathChainReport.PathStep> path, int depth) {
        double maxValue = 0.0D;
        String tag = "TAG_6";
        Field maxField = null;

        try {
            if (type != null) {
                Field[] fields = type.getDeclaredFields();

                for(Field field : fields) {
                    // Needed because the fields read here are usually private.
                    field.setAccessible(true);
                    if (field.getType().equals(Double.TYPE)) {
                        double value;
                        // Field.get boxes the primitive, so the Double is unboxed before
                        // comparing; a failure here ends the scan but keeps the maximum found so
                        // far.
                        if ((value = ((Double)field.get(target)).doubleValue()) > maxValue) {
                            maxValue = value;
                            maxField = field;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A report is only made for a positive value with a known field, so a zero score leaves
        // the report untouched.
        if (maxValue > 0.0D && report != null && maxField != null) {
            ArrayList<PathChainReport.PathStep> chain;
            (chain = new ArrayList<>(path)).add(new PathChainReport.PathStep(type.getName(), maxField.getType().getName(), maxField.getName(), null, tag, depth));
            report.addPathChain(chain, maxValue);
        }

        return maxValue;
    }

    /**
     * Runs collectMatches over the value of each non-null field of the bridge and keeps candidates
     * that carry a non-empty String field equal to key. Each kept candidate is scored on its
     * topmost class below Object, labelled "adn" for Bridge and non-nested class names and "tt"
     * for names containing "$". The highest score wins; with a null bridge, a null or empty key,
     * or no match, the result is 0.0 with "tt".
     */
    private Pair<Double, String> scoreBridge(Bridge bridge, String key, PathChainReport report, List<PathChainReport.PathStep> path) {
        String defaultSource = "tt";
        Pair<Double, String> result = new Pair<>(0.0D, defaultSource);
        ArrayList<Pair<Double, String>> scores = new ArrayList<>();
        if (bridge != null) {
            try {
                Field[] bridgeFields = bridge.getClass().getDeclaredFields();

                for(Field bridgeField : bridgeFields) {
                    bridgeField.setAccessible(true);
                    Object fieldValue;
                    if ((fieldValue = bridgeField.get(bridge)) != null) {
                        Pair<ArrayList<List<PathChainReport.PathStep>>, ArrayList> collected;
                        // collectCandidates returns paths first and matches second, the reverse of
                        // collectListFields, and the two lists are index-aligned.
                        List candidates = (collected = this.collectCandidates(fieldValue)).second;
                        List<List<PathChainReport.PathStep>> candidatePaths = collected.first;
                        if (!candidates.isEmpty()) {
                            for(int index = 0; index < candidates.size(); ++index) {
                                Object candidate = candidates.get(index);
                                List<PathChainReport.PathStep> candidatePath = candidatePaths.get(index);
                                // The root class is the ancestor directly below Object, so fields
                                // declared on intermediate subclasses are neither matched nor
                                // scored.
                                Pair<Integer, Class<?>> hierarchy = getHierarchyDepth(candidate.getClass());
                                int depth = hierarchy.first;
                                Class<?> rootClass;
                                if ((rootClass = hierarchy.second) == null) {
                                    continue;
                                }

                                // Double fields leave the flag unchanged; once a String field
                                // equals key the flag becomes false and later fields copy the
                                // carried false, so the result is "some String field equals key".
                                // Example with key "k": fields "a", a double, "k", an int give
                                // true, true, false, false.
                                boolean unmatched = true;
                                // Carried from one inspected field to the next within a candidate.
                                boolean carriedUnmatched = true;
                                for(Field candidateField : rootClass.getDeclaredFields()) {
                                    candidateField.setAccessible(true);
                                    Class<?> fieldType = candidateField.getType();
                                    if (!fieldType.equals(Double.TYPE)) {
                                        if (candidateField.getType().equals(String.class)) {
                                            String text = (String)candidateField.get(candidate);
                                            // TextUtils.equals is null-safe, and the isEmpty check
                                            // means an empty key can never match.
                                            if (!TextUtils.isEmpty(text) && TextUtils.equals(text, key)) {
                                                unmatched = false;
                                            } else {
                                                unmatched = carriedUnmatched;
                                            }
                                        } else {
                                            unmatched = carriedUnmatched;
                                        }
                                    }
                                    carriedUnmatched = unmatched;
                                }

                                // Matching candidates are scored through a path made of the bridge
                                // prefix, the Bridge field and the candidate's own path from
                                // collectMatches.
                                if (!unmatched) {
                                    Pair<Double, String> score;
                                    if (candidate instanceof Bridge) {
                                        double value = maxDoubleField(rootClass, candidate, report, appendField(bridgeField, path, candidatePath), depth);
                                        score = new Pair<>(value, "adn");
                                    } else {
                                        // Class names without "$" are only scored when they have a
                                        // superclass other than Object; one that extends Object
                                        // directly is skipped.
                                        if (!candidate.getClass().getName().contains("$")) {
                                            if (candidate.getClass().getSuperclass() == Object.class) {
                                                continue;
                                            }

                                            score = new Pair<>(maxDoubleField(rootClass, candidate, report, appendField(bridgeField, path, candidatePath), depth), "adn");
                                        } else {
                                            // Class names containing "$" get the default "tt"
                                            // label.
                                            score = new Pair<>(maxDoubleField(rootClass, candidate, report, appendField(bridgeField, path, candidatePath), depth) * 1.0D, defaultSource);
                                        }
                                    }

                                    scores.add(score);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (!scores.isEmpty()) {
            // Sorts by value in descending order; Collections.sort is stable, so equal values keep
            // the order in which they were found.
            Collections.sort(scores, new Comparator<Pair<Double, String>>() {
                public final int compare(Pair<Double, String> left, Pair<Double, String> right) {
                    return Double.compare(right.first, left.first);
                }
            });
            Pair<Double, String> top;
            if ((top = scores.get(0)) != null) {
                result = top;
            }
        }

        return result;
    }

    /**
     * Climbs superclasses and returns the ancestor directly below Object together with the number
     * of steps taken. Example: C extends B extends A extends Object gives (2, A); A itself gives
     * (0, A). Null or Object gives (0, null).
     */
    private static Pair<Integer, Class<?>> getHierarchyDepth(Class<?> type) {
        int depth = 0;
        if (type != null && !type.equals(Object.class)) {
            Class<?> current = type;
            while (!current.equals(Object.class)) {
                Class<?> superclass = current.getSuperclass();
                // A null superclass also ends the climb, so a class without one is returned as its
                // own root with depth 0.
                if (superclass == null || superclass.equals(Object.class)) {
                    return new Pair<>(depth, current);
                }

                ++depth;
                current = superclass;
            }
        }

        return new Pair<>(0, null);
    }

    /**
     * Builds a fresh visited map for each call, so separate calls never share cycle state; the
     * lock on this serializes these walks across threads.
     */
    private Pair<ArrayList<List<PathChainReport.PathStep>>, ArrayList> collectCandidates(Object root) {
        Pair<ArrayList<List<PathChainReport.PathStep>>, ArrayList> result;
        synchronized(this) {
            HashMap<Integer, WeakReference<Object>> visited = new HashMap<>();
            ArrayList<Object> matches = new ArrayList<>();
            ArrayList<List<PathChainReport.PathStep>> matchPaths = new ArrayList<>();
            // The walk starts with an empty path, so each returned path is relative to root and
            // the caller prepends its own prefix.
            this.collectMatches(root, visited, matches, matchPaths, new ArrayList<>());
            visited.clear();
            result = new Pair<>(matchPaths, matches);
        }

        return result;
    }

    /**
     * Collects the elements of fields whose declared type is exactly List or CopyOnWriteArrayList
     * on the given class; a field declared as ArrayList is ignored. Only the first element decides
     * whether the whole list is taken. Returns items and index-aligned paths; a failure ends the
     * scan and returns what was collected so far.
     */
    private static Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collectListFields(Object target, Class<?> type, List<PathChainReport.PathStep> path) {
        ArrayList items = new ArrayList();
        ArrayList<List<PathChainReport.PathStep>> itemPaths = new ArrayList<>();

        try {
            for(Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                // The test is on the field's declared type, not on the runtime class of the value.
                if (field.getType().equals(List.class) || field.getType().equals(CopyOnWriteArrayList.class)) {
                    List values;
                    if ((values = (List)field.get(target)) != null && !values.isEmpty()) {
                        Object first = values.get(0);
                        // Elements are taken when the first one's class name has the
                        // com.bytedance.msdk prefix and contains "$"; a null first element throws
                        // and ends the scan.
                        if (first.getClass().getName().startsWith("com.bytedance.msdk") && first.getClass().getName().contains("$")) {
                            items.addAll(values);
                            for (int i = 0; i < values.size(); ++i) {
                                ArrayList<PathChainReport.PathStep> itemPath;
                                (itemPath = new ArrayList<>(path)).add(new PathChainReport.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), i, null, 0));
                                itemPaths.add(itemPath);
                            }
                        } else if (first instanceof Bridge) {
                            items.addAll(values);
                            for (int i = 0; i < values.size(); ++i) {
                                ArrayList<PathChainReport.PathStep> itemPath;
                                (itemPath = new ArrayList<>(path)).add(new PathChainReport.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), i, "", 0));
                                itemPaths.add(itemPath);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new Pair<>(items, itemPaths);
    }

    /**
     * Finds the Bridge, then checks each non-null Bridge field: values in the admanager package
     * have their list elements collected directly; any other value has its nested objects checked,
     * and those with at least three list fields are collected. Each collected set is scored with
     * scoreCandidates, then scoreBridge competes, and the strictly highest value wins.
     */
    public final Pair<Double, String> evaluate(Object target, String key, PathChainReport report) {
        String defaultSource = "tt";
        Pair<Double, String> best = new Pair<>(0.0D, defaultSource);
        ArrayList<PathChainReport.PathStep> path = new ArrayList<>();
        Bridge bridge = this.findBridgeField(target, report, path);
        // Snapshot of the bridge prefix taken before the scan appends steps to path, so
        // scoreBridge sees only the route to the bridge.
        ArrayList<PathChainReport.PathStep> bridgePath = new ArrayList<>(path);
        if (bridge != null) {
            try {
                Field[] bridgeFields = bridge.getClass().getDeclaredFields();
                int index = 0;

                while (index < bridgeFields.length) {
                    Field bridgeField = bridgeFields[index];
                    bridgeField.setAccessible(true);
                    Object fieldValue;
                    if ((fieldValue = bridgeField.get(bridge)) == null) {
                        ++index;
                        continue;
                    }

                    // The value class decides the branch by package prefix; this branch reads the
                    // value's list fields through its topmost class below Object.
                    if (fieldValue.getClass().getName().startsWith("com.bytedance.msdk.core.admanager")) {
                        path.add(new PathChainReport.PathStep(bridgeField.getDeclaringClass().getName(), bridgeField.getType().getName(), bridgeField.getName(), null, this.tagAdManager, 0));
                        Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collected = collectFromObject(fieldValue, path);
                        Pair<Double, String> scored = scoreCandidates(collected.first, report, collected.second);
                        if (scored.first > best.first) {
                            best = scored;
                        }
                    } else {
                        // Nested values are read from the value's topmost class below Object, and
                        // a failure in this branch abandons the rest of this field only.
                        try {
                            Pair<Integer, Class<?>> hierarchy = getHierarchyDepth(fieldValue.getClass());
                            int depth = hierarchy.first;

                            for(Field nestedField : hierarchy.second.getDeclaredFields()) {
                                nestedField.setAccessible(true);
                                Object nestedValue;
                                if ((nestedValue = nestedField.get(fieldValue)) == null) {
                                    continue;
                                }

                                // Counts List and CopyOnWriteArrayList fields declared on the
                                // nested value's own class. Example: fields of types List, List,
                                // CopyOnWriteArrayList and ArrayList count 3, which qualifies;
                                // ArrayList does not count.
                                int listFieldCount = 0;
                                for(Field listField : nestedValue.getClass().getDeclaredFields()) {
                                    listField.setAccessible(true);
                                    if (listField.getType().equals(List.class) || listField.getType().equals(CopyOnWriteArrayList.class)) {
                                        ++listFieldCount;
                                    }
                                }

                                if (listFieldCount >= 3) {
                                    path.add(new PathChainReport.PathStep(bridgeField.getDeclaringClass().getName(), bridgeField.getType().getName(), bridgeField.getName(), null, this.tagAdManager, 0));
                                    path.add(new PathChainReport.PathStep(nestedField.getDeclaringClass().getName(), nestedField.getType().getName(), nestedField.getName(), null, this.tagNested, depth));
                                    Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collected = collectListFields(nestedValue, nestedValue.getClass(), path);
                                    Pair<Double, String> scored = scoreCandidates(collected.first, report, collected.second);
                                    if (scored.first > best.first) {
                                        best = scored;
                                    }
                                }
                            }
                        } catch (Throwable nestedError) {
                            // Only the current Bridge field's nested scan is dropped; the loop
                            // continues with the next field.
                            nestedError.printStackTrace();
                        }
                    }

                    // Move on to the next field.
                    ++index;
                }
            } catch (Throwable e) {
                // A failure reading a Bridge field ends the scan, but the scoreBridge comparison
                // below still runs.
                e.printStackTrace();
            }
        }

        // Runs even without a bridge, in which case it yields 0.0 with "tt" and cannot replace the
        // current best.
        Pair<Double, String> bridgeScore = this.scoreBridge(bridge, key, report, bridgePath);
        if (bridgeScore.first > best.first) {
            best = bridgeScore;
        }

        return new Pair<>(best.first, best.second);
    }

    /**
     * Follows evaluate, but admanager values only qualify when one of their fields holds a
     * non-nested admanager object, and other values are searched one level deeper through nested
     * objects that have a public Context constructor and are not ViewGroups. A failure in a
     * per-field handler of the admanager branch stops the whole scan.
     */
    public final Pair<Double, String> evaluateWithFallback(Object target, String key, PathChainReport report) {
        String defaultSource = "tt";
        Pair<Double, String> best = new Pair<>(0.0D, defaultSource);
        ArrayList<PathChainReport.PathStep> path = new ArrayList<>();
        Bridge bridge = this.findBridgeField(target, report, path);
        // Snapshot of the bridge prefix, taken before the scan appends to path.
        ArrayList<PathChainReport.PathStep> bridgePath = new ArrayList<>(path);
        if (bridge != null) {
            try {
                Field[] bridgeFields = bridge.getClass().getDeclaredFields();
                int index = 0;

                scan:
                while (index < bridgeFields.length) {
                    Field bridgeField = bridgeFields[index];
                    bridgeField.setAccessible(true);
                    Object fieldValue;
                    if ((fieldValue = bridgeField.get(bridge)) == null) {
                        ++index;
                        continue;
                    }

                    // Each qualifying inner field triggers a new collection of the outer value's
                    // list fields, with another step added to path.
                    if (fieldValue.getClass().getName().startsWith("com.bytedance.msdk.core.admanager")) {
                        Class<?> valueClass = fieldValue.getClass();
                        Field[] valueFields = valueClass.getDeclaredFields();

                        for(int fieldIndex = 0; fieldIndex < valueFields.length; ++fieldIndex) {
                            Field valueField = valueFields[fieldIndex];
                            try {
                                valueField.setAccessible(true);
                                // Looks the field up again by name on the same class and reads it
                                // from that handle.
                                Field declaredField = valueClass.getDeclaredField(valueField.getName());
                                declaredField.setAccessible(true);
                                Object innerValue = declaredField.get(fieldValue);
                                // The inner value must have the admanager prefix and a class name
                                // without "$".
                                if (innerValue != null && innerValue.getClass().getName().startsWith("com.bytedance.msdk.core.admanager") && !innerValue.getClass().getName().contains("$")) {
                                    path.add(new PathChainReport.PathStep(bridgeField.getDeclaringClass().getName(), bridgeField.getType().getName(), bridgeField.getName(), null, this.tagAdManager, 0));
                                    Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collected = collectFromObject(fieldValue, path);
                                    Pair<Double, String> scored = scoreCandidates(collected.first, report, collected.second);
                                    if (scored.first > best.first) {
                                        best = scored;
                                        // The field after an improving one is skipped.
                                        ++fieldIndex;
                                    }
                                }
                            } catch (Throwable fieldError) {
                                fieldError.printStackTrace();
                                // Leaves the whole Bridge-field loop, not just this value, and
                                // continues with the final scoreBridge comparison.
                                break scan;
                            }
                        }
                    } else {
                        try {
                            for(Field nestedField : fieldValue.getClass().getDeclaredFields()) {
                                nestedField.setAccessible(true);
                                Object nestedValue;
                                if ((nestedValue = nestedField.get(fieldValue)) == null) {
                                    continue;
                                }

                                // Only objects with a public (Context) constructor are inspected.
                                try {
                                    nestedValue.getClass().getConstructor(Context.class);
                                } catch (Throwable noConstructor) {
                                    continue;
                                }

                                // View groups are skipped even when they pass the constructor
                                // check.
                                if (nestedValue instanceof ViewGroup) {
                                    continue;
                                }

                                // Inner fields are read from the nested value's topmost class
                                // below Object, and that depth goes into the innermost path step.
                                Pair<Integer, Class<?>> hierarchy = getHierarchyDepth(nestedValue.getClass());
                                int depth = hierarchy.first;

                                for(Field innerField : hierarchy.second.getDeclaredFields()) {
                                    innerField.setAccessible(true);
                                    Object innerValue;
                                    if ((innerValue = innerField.get(nestedValue)) == null) {
                                        continue;
                                    }

                                    int listFieldCount = 0;
                                    for(Field listField : innerValue.getClass().getDeclaredFields()) {
                                        listField.setAccessible(true);
                                        if (listField.getType().equals(List.class) || listField.getType().equals(CopyOnWriteArrayList.class)) {
                                            ++listFieldCount;
                                        }
                                    }

                                    // Same threshold as in evaluate: at least three List or
                                    // CopyOnWriteArrayList fields declared on the inner value's
                                    // own class.
                                    if (listFieldCount >= 3) {
                                        path.add(new PathChainReport.PathStep(bridgeField.getDeclaringClass().getName(), bridgeField.getType().getName(), bridgeField.getName(), null, this.tagAdManager, 0));
                                        // The nested and inner steps carry null tags, unlike the
                                        // tagged nested step in evaluate.
                                        path.add(new PathChainReport.PathStep(nestedField.getDeclaringClass().getName(), nestedField.getType().getName(), nestedField.getName(), null, null, 0));
                                        path.add(new PathChainReport.PathStep(innerField.getDeclaringClass().getName(), innerField.getType().getName(), innerField.getName(), null, null, depth));
                                        Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collected = collectListFields(innerValue, innerValue.getClass(), path);
                                        Pair<Double, String> scored = scoreCandidates(collected.first, report, collected.second);
                                        if (scored.first > best.first) {
                                            best = scored;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable nestedError) {
                            nestedError.printStackTrace();
                        }
                    }

                    // Move on to the next field.
                    ++index;
                }
            } catch (Throwable e) {
                // On a failure outside the per-field handlers the bridge is scored here with the
                // path as grown so far, and the method returns at once instead of reaching the
                // comparison below.
                e.printStackTrace();
                Pair<Double, String> fallback = this.scoreBridge(bridge, key, report, path);
                if (fallback.first < best.first) {
                    best = fallback;
                }

                return new Pair<>(best.first, best.second);
            }
        }

        Pair<Double, String> bridgeScore = this.scoreBridge(bridge, key, report, bridgePath);
        if (bridgeScore.first > best.first) {
            best = bridgeScore;
        }

        return new Pair<>(best.first, best.second);
    }

    /**
     * Reads list fields from the target's topmost class below Object rather than from its own
     * class. Example: for D extends E extends Object the fields of E are scanned.
     */
    private static Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> collectFromObject(Object target, List<PathChainReport.PathStep> path) {
        Pair<ArrayList, ArrayList<List<PathChainReport.PathStep>>> empty = new Pair<>(new ArrayList(), new ArrayList<>());

        try {
            Class<?> rootClass = getHierarchyDepth(target.getClass()).second;
            return collectListFields(target, rootClass, path);
        } catch (Throwable e) {
            // Any failure, such as a null target, yields two empty lists, so the caller scores
            // nothing.
            e.printStackTrace();
            return empty;
        }
    }

    /**
     * Scores index-aligned candidates and paths and returns the highest. Bridge candidates use
     * their topmost class below Object and are labelled "adn"; others use their immediate
     * superclass at depth 1 and are labelled "tt". An empty list, or any exception, returns 0.0
     * with "tt" and drops scores already gathered.
     */
    private Pair<Double, String> scoreCandidates(List<Object> candidates, PathChainReport report, ArrayList<List<PathChainReport.PathStep>> candidatePaths) {
        String defaultSource = "tt";

        try {
            Class<?> superclass;
            ArrayList<Pair<Double, String>> scores = new ArrayList<>();
            if (!candidates.isEmpty()) {
                for(int index = 0; index < candidates.size(); ++index) {
                    Object candidate;
                    Pair<Double, String> score;
                    // The paths list must be at least as long as the candidates, since each
                    // candidate reads the path at its own index.
                    if ((candidate = candidates.get(index)) instanceof Bridge) {
                        Pair<Integer, Class<?>> hierarchy = getHierarchyDepth(candidate.getClass());
                        int depth = hierarchy.first;
                        double value = maxDoubleField(hierarchy.second, candidate, report, candidatePaths.get(index), depth);
                        score = new Pair<>(value, "adn");
                    } else {
                        // A candidate whose class has no superclass is skipped rather than scored.
                        if ((superclass = candidate.getClass().getSuperclass()) == null) {
                            continue;
                        }

                        score = new Pair<>(maxDoubleField(superclass, candidate, report, candidatePaths.get(index), 1) * 1.0D, defaultSource);
                    }

                    scores.add(score);
                }
            }

            // Descending stable sort, so on equal values the earliest candidate is returned.
            if (!scores.isEmpty()) {
                Collections.sort(scores, new Comparator<Pair<Double, String>>() {
                    public final int compare(Pair<Double, String> left, Pair<Double, String> right) {
                        return Double.compare(right.first, left.first);
                    }
                });
                Pair<Double, String> top;
                if ((top = scores.get(0)) != null) {
                    return top;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new Pair<>(0.0D, defaultSource);
    }

    /**
     * Scans the fields declared on the target's own class for a Bridge, following Function values
     * recursively on API levels above 24. Each Function field's recursive result replaces the
     * current bridge, so field order decides which one is returned. A step for the Function field
     * is appended before recursing, so nested results extend the same path. Failures return
     * whatever was found so far, and a null target returns null.
     */
    private Bridge findBridgeField(Object target, PathChainReport report, List<PathChainReport.PathStep> path) {
        Bridge bridge = null;
        Field bridgeField = null;

        try {
            Class<?> targetClass = Class.forName(target.getClass().getName());

            for(Field field : targetClass.getDeclaredFields()) {
                field.setAccessible(true);
                Object value;
                // A later Bridge field replaces an earlier one, so the last Bridge field in
                // declaration order is kept.
                if ((value = field.get(target)) instanceof Bridge) {
                    bridge = (Bridge)value;
                    bridgeField = field;
                } else if (Build.VERSION.SDK_INT > 24 && value instanceof Function) {
                    path.add(new PathChainReport.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), null, null, 0));
                    bridge = this.findBridgeField(value, report, path);
                }
            }

            // The Bridge field's own step is added only when a report is given and the Bridge was
            // found at this level; a Bridge found by recursion has already had its step added
            // there.
            if (bridge != null && report != null && bridgeField != null) {
                path.add(new PathChainReport.PathStep(bridgeField.getDeclaringClass().getName(), bridgeField.getType().getName(), bridgeField.getName(), null, null, 0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bridge;
    }

    /**
     * Returns a new list of path, then one step for field, then tail, without modifying either
     * input. Example: path [A], field f and tail [B, C] give [A, f, B, C].
     */
    private static List<PathChainReport.PathStep> appendField(Field field, List<PathChainReport.PathStep> path, List<PathChainReport.PathStep> tail) {
        ArrayList<PathChainReport.PathStep> combined = new ArrayList<>(path);
        combined.add(new PathChainReport.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), null, (String)null, 0));
        combined.addAll(tail);
        return combined;
    }

    /**
     * Depth-first walk of the fields declared on each object's topmost class below Object. It
     * records Comparable values and list elements whose class has the com.bytedance.msdk prefix as
     * matches, with index-aligned paths. It then descends into list elements and into values with
     * the com.bytedance prefix. The depth in each step is the current object's hierarchy depth,
     * not the recursion depth.
     */
    private void collectMatches(Object target, Map<Integer, WeakReference<Object>> visited, ArrayList<Object> matches, ArrayList<List<PathChainReport.PathStep>> matchPaths, List<PathChainReport.PathStep> path) {
        // Null targets and objects already seen end the branch, which stops cycles in the object
        // graph.
        if (target != null && !isVisited(visited, target)) {
            // Marked before its fields are explored, so a reference back to this object is not
            // walked again.
            visited.put(target.hashCode(), new WeakReference<>(target));
            Pair<Integer, Class<?>> hierarchy = getHierarchyDepth(target.getClass());
            int depth = hierarchy.first;
            Class<?> rootClass;
            if ((rootClass = hierarchy.second) != null) {
                Field[] fields = rootClass.getDeclaredFields();

                for(Field field : fields) {
                    field.setAccessible(true);

                    try {
                        Object value = field.get(target);
                        ArrayList<PathChainReport.PathStep> fieldPath = new ArrayList<>(path);
                        // A matching value is recorded here and may also be walked further by the
                        // package check below.
                        if (value instanceof Comparable && value.getClass().getName().startsWith("com.bytedance.msdk")) {
                            matches.add(value);
                            ArrayList<PathChainReport.PathStep> matchPath = new ArrayList<>(fieldPath);
                            String declaringName = field.getDeclaringClass().getName();
                            String typeName = field.getType().getName();
                            String fieldName = field.getName();
                            matchPath.add(new PathChainReport.PathStep(declaringName, typeName, fieldName, null, "TAG_3", depth));
                            matchPaths.add(matchPath);
                        }

                        if (value instanceof List) {
                            // Iterating over a copy keeps the element list fixed while the
                            // recursion runs.
                            CopyOnWriteArrayList<Object> items = new CopyOnWriteArrayList<Object>((List<?>)value);

                            for(int index = 0; index < items.size(); ++index) {
                                Object item = items.get(index);
                                if (item instanceof Comparable && item.getClass().getName().startsWith("com.bytedance.msdk")) {
                                    matches.add(item);
                                    ArrayList<PathChainReport.PathStep> itemPath = new ArrayList<>(fieldPath);
                                    String declaringName = field.getDeclaringClass().getName();
                                    String typeName = field.getType().getName();
                                    String fieldName = field.getName();
                                    itemPath.add(new PathChainReport.PathStep(declaringName, typeName, fieldName, index, "TAG_4", depth));
                                    matchPaths.add(itemPath);
                                }

                                // Every element is walked, matched or not, with the path up to the
                                // list's owner; no step is added for the list field itself.
                                this.collectMatches(item, visited, matches, matchPaths, fieldPath);
                            }
                        }

                        // Values with the com.bytedance prefix are entered with a tagged step,
                        // unless already visited.
                        if (value != null && value.getClass().getName().startsWith("com.bytedance") && !isVisited(visited, value)) {
                            ArrayList<PathChainReport.PathStep> nestedPath = new ArrayList<>(fieldPath);
                            String declaringName = field.getDeclaringClass().getName();
                            String typeName = field.getType().getName();
                            String fieldName = field.getName();
                            nestedPath.add(new PathChainReport.PathStep(declaringName, typeName, fieldName, null, "TAG_5", depth));
                            this.collectMatches(value, visited, matches, matchPaths, nestedPath);
                        }
                    } catch (Throwable e) {
                        // Per-field failures are caught so one unreadable field does not stop the
                        // rest of the walk.
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
