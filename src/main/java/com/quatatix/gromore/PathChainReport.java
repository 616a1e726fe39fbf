/*
 * Collects distinct chains of path steps, each with a price, along with report metadata, and
 * renders everything as one JSON string. Callers add chains through addPathChain, which copies the
 * step list and skips any chain equal to one already stored. toString writes the metadata fields
 * first, then runs each stored chain through chainToJson into an "allPathChains" array. If any
 * part of serialization throws, toString returns the default object text instead of JSON.
 */
package com.quatatix.gromore;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路径链信息，可序列化为 JSON
 */
public class PathChainReport {
    /**
     * These metadata fields are package-private and set by code in the same package. toString
     * writes them unchanged.
     */
    double highestPrice;
    String slotId;
    String pluginVersion;
    /**
     * The SDK version is read from TTAdSdk once, when the report is constructed, so the ad manager
     * must be reachable at that point.
     */
    final String gmVersion = TTAdSdk.getAdManager().getSDKVersion();
    long costTime;
    String rootObjectClasspath;
    /**
     * A single hop in a chain, with the class, field, optional index, a tag and a depth level.
     */
    public static final class PathStep {
        public String classPath;
        public String fieldType;
        public String fieldName;
        public Integer index;
        public String tag;
        public int level;

        public PathStep(String classPath, String fieldType, String fieldName, Integer index, String tag, int level) {
            this.classPath = classPath;
            this.fieldType = fieldType;
            this.fieldName = fieldName;
            this.index = index;
            this.tag = tag;
            this.level = level;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PathStep pathStep = (PathStep) o;
            // The tag is left out of both equals and hashCode, so two steps that differ only in
            // tag count as duplicates.
            return level == pathStep.level && Objects.equals(classPath, pathStep.classPath) && Objects.equals(fieldType, pathStep.fieldType) && Objects.equals(fieldName, pathStep.fieldName) && Objects.equals(index, pathStep.index);
        }

        @Override
        public int hashCode() {
            return Objects.hash(classPath, fieldType, fieldName, index, level);
        }

        @Override
        public String toString() {
            return "{" +
                    "classPath='" + classPath + '\'' +
                    ", fieldType='" + fieldType + '\'' +
                    ", fieldName='" + fieldName + '\'' +
                    ", index=" + index +
                    ", tag='" + tag + '\'' +
                    ", level=" + level +
                    '}';
        }
    }
    /**
     * A priced sequence of steps, which addPathChain uses as the unit of de-duplication.
     */
    public static final class PathChain {
        public double price;
        public List<PathStep> steps;

        public PathChain(double price, List<PathStep> steps) {
            this.price = price;
            this.steps = steps;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || PathChain.class != o.getClass()) {
                return false;
            }
            PathChain pathChain = (PathChain) o;
            // Prices count as equal within 0.001, so 2.0 and 2.0004 match but 2.0 and 2.002 do
            // not. Steps are compared element by element, in order, through List.equals.
            return Math.abs(pathChain.price - price) < 0.001 && Objects.equals(steps, pathChain.steps);
        }

        @Override
        public int hashCode() {
            return Objects.hash(price, steps);
        }

        @Override
        public String toString() {
            return "{" +
                    "price=" + price +
                    ", path=" + steps +
                    '}';
        }
    }

    /**
     * The list is wrapped as synchronized so each add and read is thread-safe on its own.
     */
    final List<PathChain> pathChains = Collections.synchronizedList(new ArrayList<>());

    /**
     * org.json's put drops a key whose value is null, so a null index or tag is left out of the
     * step object. A NaN or infinite price makes put throw JSONException, which toString catches.
     */
    private static JSONObject chainToJson(PathChain pathChain) throws JSONException {
        JSONObject chain = new JSONObject();
        chain.put("price", pathChain.price);
        JSONArray pathJsonArray = new JSONArray();
        for (PathStep pathStep : pathChain.steps) {
            JSONObject step = new JSONObject();
            step.put("classPath", pathStep.classPath);
            step.put("fieldType", pathStep.fieldType);
            step.put("fieldName", pathStep.fieldName);
            step.put("index", pathStep.index);
            step.put("tag", pathStep.tag);
            step.put("level", pathStep.level);
            pathJsonArray.put(step);
        }
        chain.put("steps", pathJsonArray);
        return chain;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("highestPrice", highestPrice);
            json.put("slotId", slotId);
            json.put("gmVersion", gmVersion);
            json.put("pluginVersion", pluginVersion);
            json.put("costTime", costTime);
            json.put("rootObjectClasspath", rootObjectClasspath);
            JSONArray jsonArray = new JSONArray();
            for (PathChain pathChain : pathChains) {
                JSONObject chain = chainToJson(pathChain);
                jsonArray.put(chain);
            }
            json.put("allPathChains", jsonArray);
            return json.toString();
        } catch (Exception e) {
            // Any failure, including a JSONException from a non-finite price, falls back to
            // Object's identity string.
            return super.toString();
        }
    }
    /**
     * The steps are copied, so later changes to the caller's list do not alter the stored chain.
     * The lock makes contains-then-add a single step between concurrent callers, so the same chain
     * is never added twice.
     */
    public final void addPathChain(List<PathStep> pathSteps, double price) {
        synchronized (this) {
            PathChain chain = new PathChain(price, new ArrayList<>(pathSteps));
            if (!this.pathChains.contains(chain)) {
                this.pathChains.add(chain);
            }
        }
    }
}
