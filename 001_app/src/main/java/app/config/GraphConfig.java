package app.config;

/**
 * A named graph configuration: its parts, of which the bend handler and the path calculator are
 * required.
 */
public class GraphConfig {
    public final String name;
    public BendHandler bendHandler;
    public PathCalculator pathCalculator;
    public ConfigBo configBo;
    public ConfigI configI;
    public ConfigA configA;
    public ConfigIB configIB;
    public ConfigQC configQC;
    public ConfigC configC;
    public ConfigTD configTD;
    public ConfigPo configPo;
    public ConfigG configG;
    public ConfigK configK;
    public ConfigOQ configOQ;
    public ConfigIW configIW;
    public ConfigQV configQV;
    public ConfigTc configTc;

    public GraphConfig(String name) {
        this.name = name;
    }
}
