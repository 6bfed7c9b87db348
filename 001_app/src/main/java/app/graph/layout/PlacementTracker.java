/*
 * Serves as a log written during a solver run and a result read after it. Setters overwrite, add
 * methods append, and getters hand back the live lists. No method clears it, so values from
 * earlier calls stay until they are overwritten.
 */
package app.graph.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects what a solver run decides: the source and target keys, the level of each group value,
 * the keys and links on the chosen paths, the candidates and the largest delays.
 */
public class PlacementTracker {
    /**
     * Stays false until a caller sets it; the tracker itself never reads it.
     */
    private boolean done;
    private NodeKey source;
    private NodeKey target;
    /**
     * Keyed by group value through its equals and hashCode. A later setLevel for the same value
     * replaces the earlier level.
     */
    private final HashMap<Object, Integer> levels = new HashMap<>();
    private final List<NodeKey> pathNodes = new ArrayList<>();
    private final List<NodeKey> candidates = new ArrayList<>();
    private final List<Object> pathLinks = new ArrayList<>();
    private final List<Object> candidateLinks = new ArrayList<>();
    /**
     * The three delays start at 0.0, and each setter replaces the stored value. A caller that
     * wants a running maximum must compare before it sets.
     */
    private double nodeDelay;
    private double timedDelay;
    private double linkedDelay;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public NodeKey getSource() {
        return source;
    }

    public void markSource(NodeKey source) {
        this.source = source;
    }

    public NodeKey getTarget() {
        return target;
    }

    public void markTarget(NodeKey target) {
        this.target = target;
    }

    /**
     * The level last set for a group value, or null.
     */
    public Integer getLevel(Object groupValue) {
        return levels.get(groupValue);
    }

    public void setLevel(Object groupValue, int level) {
        levels.put(groupValue, level);
    }

    /**
     * Returns the tracker's own list, not a copy, so edits through it change what later readers
     * see. Duplicates are kept.
     */
    public List<NodeKey> getPathNodes() {
        return pathNodes;
    }

    public void addPathNode(NodeKey key) {
        pathNodes.add(key);
    }

    public List<NodeKey> getCandidates() {
        return candidates;
    }

    public void addCandidate(NodeKey key) {
        candidates.add(key);
    }

    public List<Object> getPathLinks() {
        return pathLinks;
    }

    public void addPathLink(Object link) {
        pathLinks.add(link);
    }

    public List<Object> getCandidateLinks() {
        return candidateLinks;
    }

    public void addCandidateLink(Object link) {
        candidateLinks.add(link);
    }

    public double getNodeDelay() {
        return nodeDelay;
    }

    public void setNodeDelay(double nodeDelay) {
        this.nodeDelay = nodeDelay;
    }

    public double getTimedDelay() {
        return timedDelay;
    }

    public void setTimedDelay(double timedDelay) {
        this.timedDelay = timedDelay;
    }

    public double getLinkedDelay() {
        return linkedDelay;
    }

    public void setLinkedDelay(double linkedDelay) {
        this.linkedDelay = linkedDelay;
    }
}
