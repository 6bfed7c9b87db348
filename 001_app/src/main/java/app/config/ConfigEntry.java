/*
 * Groups the parts of one named realizer configuration as public mutable fields; only the name is
 * fixed at construction, and every other part starts null until it is assigned directly.
 */
package app.config;

import app.config.handler.LayerHandler;

/**
 * A named realizer configuration: the parts a GenericNodeRealizer works with; any may be null.
 */
public class ConfigEntry {
    public final String name;
    /**
     * GenericNodeRealizer.paint draws through this painter when it is set, and paints as a plain
     * realizer when it is null.
     */
    public NodePainter painter;
    public ShapeFactory shapeFactory;
    public HitTester hitTester;
    public IntersectionCalculator intersectionCalculator;
    public HotSpotPainter hotSpotPainter;
    public HotSpotHitTester hotSpotHitTester;
    public BoundsCalculator boundsCalculator;
    public BoundsChangeHandler boundsChangeHandler;
    public PortCandidateProvider portCandidateProvider;
    public MouseEditorProvider mouseEditorProvider;
    public SizeConstraintProvider sizeConstraintProvider;
    public LayerHandler layerHandler;
    public UserDataHandler userDataHandler;
    public RealizerInitializer initializer;
    public LabelHandler labelHandler;
    public CopyHandler copyHandler;
    public StyleProvider styleProvider;

    public ConfigEntry(String name) {
        this.name = name;
    }
}
