/*
 * Keeps named graph configurations, each a set of component instances keyed by their interface
 * class, and attaches one to a session. register builds a GraphConfig from a class-to-instance map
 * and requires a path calculator and a bend handler; getComponent reads one component back by name
 * and class. bind puts a registered config on a session, lets its ConfigIW attach, then resets the
 * session. configNames is a read-only live view of the map's keys, so it follows register and
 * unregister.
 */
package app.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {
    private final GraphConfig defaultConfig;
    /**
     * Maps each name to its GraphConfig; registering an existing name replaces the earlier entry.
     */
    Map configs;
    Set configNames;

    private ConfigRegistry() {
        // The default config is built once here but never put in configs, so lookups by name
        // cannot reach it.
        defaultConfig = new GraphConfig("DEFAULT");
        defaultConfig.bendHandler = new DefaultBendHandler();
        defaultConfig.pathCalculator = new DefaultPathCalculator();
        configs = new HashMap();
        // The unmodifiable view wraps the live key set, so later additions and removals show
        // through without rebuilding it.
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * Returns a new mutable map on each call that holds only the two required components, so
     * register("x", defaultImplementations()) passes its checks and callers can add optional
     * components first.
     */
    public Map defaultImplementations() {
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    /**
     * Absent optional keys leave their fields null; keys must be the exact interface class, so an
     * instance stored under another key is not picked up.
     */
    public void register(String s, Map map) {
        GraphConfig graphconfig = new GraphConfig(s);
        graphconfig.configBo = (ConfigBo)map.get(ConfigBo.class);
        graphconfig.configI = (ConfigI)map.get(ConfigI.class);
        graphconfig.configA = (ConfigA)map.get(ConfigA.class);
        graphconfig.configIB = (ConfigIB)map.get(ConfigIB.class);
        graphconfig.configQC = (ConfigQC)map.get(ConfigQC.class);
        graphconfig.pathCalculator = (PathCalculator)map.get(PathCalculator.class);
        graphconfig.configC = (ConfigC)map.get(ConfigC.class);
        graphconfig.configTD = (ConfigTD)map.get(ConfigTD.class);
        graphconfig.configPo = (ConfigPo)map.get(ConfigPo.class);
        graphconfig.configG = (ConfigG)map.get(ConfigG.class);
        graphconfig.bendHandler = (BendHandler)map.get(BendHandler.class);
        graphconfig.configK = (ConfigK)map.get(ConfigK.class);
        graphconfig.configOQ = (ConfigOQ)map.get(ConfigOQ.class);
        graphconfig.configIW = (ConfigIW)map.get(ConfigIW.class);
        graphconfig.configQV = (ConfigQV)map.get(ConfigQV.class);
        graphconfig.configTc = (ConfigTc)map.get(ConfigTc.class);
        // Both checks run before the put, so a rejected map leaves configs unchanged.
        if(graphconfig.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if(graphconfig.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        configs.put(s, graphconfig);
    }

    /**
     * Matches Class objects by identity, so a subtype or supertype yields null, as does an unknown
     * name.
     */
    public Object getComponent(String s, Class class1) {
        GraphConfig graphconfig = (GraphConfig)configs.get(s);
        if(graphconfig == null)
            return null;
        if(class1 == ConfigBo.class)
            return graphconfig.configBo;
        if(class1 == ConfigI.class)
            return graphconfig.configI;
        if(class1 == ConfigA.class)
            return graphconfig.configA;
        if(class1 == ConfigIB.class)
            return graphconfig.configIB;
        if(class1 == ConfigQC.class)
            return graphconfig.configQC;
        if(class1 == PathCalculator.class)
            return graphconfig.pathCalculator;
        if(class1 == ConfigC.class)
            return graphconfig.configC;
        if(class1 == ConfigTD.class)
            return graphconfig.configTD;
        if(class1 == ConfigPo.class)
            return graphconfig.configPo;
        if(class1 == ConfigG.class)
            return graphconfig.configG;
        if(class1 == BendHandler.class)
            return graphconfig.bendHandler;
        if(class1 == ConfigK.class)
            return graphconfig.configK;
        if(class1 == ConfigOQ.class)
            return graphconfig.configOQ;
        if(class1 == ConfigIW.class)
            return graphconfig.configIW;
        if(class1 == ConfigQV.class)
            return graphconfig.configQV;
        if(class1 == ConfigTc.class)
            return graphconfig.configTc;
        else
            return null;
    }

    GraphConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * An unknown name throws; rebinding the config the session already holds returns early and
     * skips attach and reset.
     */
    public void bind(GraphSession graphsession, String s) {
        GraphConfig graphconfig = (GraphConfig)configs.get(s);
        if(graphconfig == null)
            throw new IllegalArgumentException();
        if(GraphSession.getConfig(graphsession) == graphconfig)
            return;
        // The session holds the new config before its ConfigIW attaches and before reset runs.
        GraphSession.setConfig(graphsession, graphconfig);
        if(GraphSession.getConfig(graphsession).configIW != null)
            GraphSession.getConfig(graphsession).configIW.attach(graphsession);
        graphsession.reset();
        if(Settings.enabled)
            throw new IllegalArgumentException();
    }

    public Set getConfigNames() {
        return configNames;
    }

    /**
     * Removing an absent name does nothing; a removed name drops out of getConfigNames at once.
     */
    public void unregister(String s) {
        configs.remove(s);
    }

    /**
     * Ignores its bootstrap argument and runs the private constructor.
     */
    ConfigRegistry(Bootstrap bootstrap) {
        this();
    }
}
