/*
 * Keeps one shared registry of named realizer configurations, each a ConfigEntry built from a map
 * keyed by Class objects such as NodePainter.class. putConfiguration builds and stores an entry,
 * and setConfiguration attaches a registered entry to a realizer. applyConfiguration then runs the
 * entry's initializer and tells the realizer to update and repaint. applyNewConfiguration attaches
 * an entry without registering it. For an unknown name, getConfigValue returns null but
 * getConfiguration throws.
 */
package app.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.config.handler.LayerHandler;

/**
 * A collection of configurations for <code>GenericNodeRealizer</code>s.
 * @see GenericNodeRealizer
 */
public final class NodeRealizerConfigs {
    private static final NodeRealizerConfigs INSTANCE = new NodeRealizerConfigs();

    /**
     * Named DEFAULT but never put into the configs map, and none of its handler fields is set
     * here, so they stay null.
     */
    final private ConfigEntry defaultConfig;
    Map configs;
    Set configNames;

    private NodeRealizerConfigs() {
        this.defaultConfig = new ConfigEntry("DEFAULT");
        this.configs = new HashMap();
        // A read-only live view of the map's keys, so it reflects later puts and removals.
        this.configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * The one collection that all realizers share.
     */
    public static NodeRealizerConfigs getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an empty HashMap for callers to fill with Class-to-handler pairs before passing it
     * to putConfiguration.
     */
    public Map newMap() {
        return new HashMap();
    }

    /**
     * Reusing a name replaces the earlier entry. Realizers that already hold the old entry keep it
     * until setConfiguration is called on them again.
     */
    public void putConfiguration(String name, Map ctxMap) {
        ConfigEntry ce = createConfiguration(name, ctxMap);
        configs.put(name, ce);
    }

    /**
     * Classes are matched by identity, so only the exact classes listed are found. A subtype or
     * any other class returns null, as do an unknown name and a handler that is missing from the
     * entry.
     */
    public Object getConfigValue(String configName, Class contextClass) {
        ConfigEntry entry = (ConfigEntry) configs.get(configName);
        if (entry == null)
            return null;
        if (contextClass == NodePainter.class)
            return entry.painter;
        if (contextClass == ShapeFactory.class)
            return entry.shapeFactory;
        if (contextClass == HitTester.class)
            return entry.hitTester;
        if (contextClass == IntersectionCalculator.class)
            return entry.intersectionCalculator;
        if (contextClass == HotSpotPainter.class)
            return entry.hotSpotPainter;
        if (contextClass == HotSpotHitTester.class)
            return entry.hotSpotHitTester;
        if (contextClass == BoundsCalculator.class)
            return entry.boundsCalculator;
        if (contextClass == BoundsChangeHandler.class)
            return entry.boundsChangeHandler;
        if (contextClass == PortCandidateProvider.class)
            return entry.portCandidateProvider;
        if (contextClass == MouseEditorProvider.class)
            return entry.mouseEditorProvider;
        if (contextClass == SizeConstraintProvider.class)
            return entry.sizeConstraintProvider;
        if (contextClass == LayerHandler.class)
            return entry.layerHandler;
        if (contextClass == UserDataHandler.class)
            return entry.userDataHandler;
        if (contextClass == RealizerInitializer.class)
            return entry.initializer;
        if (contextClass == LabelHandler.class)
            return entry.labelHandler;
        if (contextClass == CopyHandler.class)
            return entry.copyHandler;
        if (contextClass == StyleProvider.class)
            return entry.styleProvider;
        return null;
    }

    ConfigEntry getDefaultConfig() {
        return defaultConfig;
    }

    ConfigEntry getConfiguration(String name) {
        ConfigEntry ce = (ConfigEntry) configs.get(name);
        if (ce == null)
            throw new IllegalArgumentException(
                "Given configuration for GenericNodeRealizer does not exist: \""
                    + name
                    + "\"");
        return ce;
    }

    public void setConfiguration(GenericNodeRealizer realizer, String configName) {
        ConfigEntry ce = getConfiguration(configName);
        // Entries are compared by identity, so applying the entry a realizer already holds is
        // skipped and its initializer does not run twice.
        if (realizer.configEntry != ce) {
            realizer.configEntry = ce;
            applyConfiguration(realizer);
        }
    }

    public Set getConfigurationNames() {
        return this.configNames;
    }

    /**
     * Realizers that reference the removed entry still keep it, but setConfiguration with this
     * name will throw from then on.
     */
    public void removeConfiguration(String name) {
        configs.remove(name);
    }

    static void applyConfiguration(GenericNodeRealizer realizer) {
        ConfigEntry entry = realizer.configEntry;
        // The initializer runs before configurationChanged and repaint, so both of them see any
        // state it sets up.
        RealizerInitializer ctor = entry.initializer;
        if (ctor != null)
            ctor.initialize(realizer);
        realizer.configurationChanged();
        realizer.repaint();
    }

    static void applyNewConfiguration(
        GenericNodeRealizer realizer,
        String configName,
        Map ctxMap) {
        // The new entry is attached only to this realizer and is not stored in configs.
        realizer.configEntry = createConfiguration(configName, ctxMap);
        applyConfiguration(realizer);
    }

    /**
     * A key that is absent from ctxMap leaves that field null, and a value of the wrong type makes
     * its cast throw ClassCastException.
     */
    private static ConfigEntry createConfiguration(String configName, Map ctxMap) {
        ConfigEntry ce = new ConfigEntry(configName);
        ce.painter = (NodePainter) ctxMap.get(NodePainter.class);
        ce.shapeFactory = (ShapeFactory) ctxMap.get(ShapeFactory.class);
        ce.hitTester = (HitTester) ctxMap.get(HitTester.class);
        ce.intersectionCalculator = (IntersectionCalculator) ctxMap.get(IntersectionCalculator.class);
        ce.hotSpotPainter = (HotSpotPainter) ctxMap.get(HotSpotPainter.class);
        ce.hotSpotHitTester = (HotSpotHitTester) ctxMap.get(HotSpotHitTester.class);
        ce.boundsCalculator = (BoundsCalculator) ctxMap.get(BoundsCalculator.class);
        ce.boundsChangeHandler = (BoundsChangeHandler) ctxMap.get(BoundsChangeHandler.class);
        ce.portCandidateProvider = (PortCandidateProvider) ctxMap.get(PortCandidateProvider.class);
        ce.mouseEditorProvider = (MouseEditorProvider) ctxMap.get(MouseEditorProvider.class);
        ce.sizeConstraintProvider = (SizeConstraintProvider) ctxMap.get(SizeConstraintProvider.class);
        ce.layerHandler = (LayerHandler) ctxMap.get(LayerHandler.class);
        ce.userDataHandler = (UserDataHandler) ctxMap.get(UserDataHandler.class);
        ce.initializer = (RealizerInitializer) ctxMap.get(RealizerInitializer.class);
        ce.labelHandler = (LabelHandler) ctxMap.get(LabelHandler.class);
        ce.copyHandler = (CopyHandler) ctxMap.get(CopyHandler.class);
        ce.styleProvider = (StyleProvider) ctxMap.get(StyleProvider.class);
        return ce;
    }
}
