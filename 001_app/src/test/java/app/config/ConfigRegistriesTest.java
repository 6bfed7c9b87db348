/*
 * Tests the shared configuration registries. Graph configurations are registered by name from a
 * map of component types to implementations, looked up per component, bound to sessions and
 * unregistered. Node realizer configurations are stored and then applied to realizers. Each test
 * starts from the registry's default map, puts a recording lambda in place of one entry, and
 * checks what that lambda collected.
 */
package app.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.Graph;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConfigRegistriesTest {
    @Test
    void graphConfigsAreRegisteredAndBoundToSessions() {
        ConfigRegistry registry = GraphSession.getConfigRegistry();
        List<GraphSession> attached = new ArrayList<>();
        // The default map supplies the required components, so replacing only the ConfigIW entry
        // keeps it acceptable to register; the second test shows that a map without PathCalculator
        // or BendHandler is refused.
        Map parts = registry.defaultImplementations();
        ConfigIW attacher = attached::add;
        parts.put(ConfigIW.class, attacher);
        registry.register("editing", parts);
        assertTrue(registry.getConfigNames().contains("editing"));
        assertSame(attacher, registry.getComponent("editing", ConfigIW.class));
        // A component that was not overridden comes from the defaults, here a DefaultBendHandler.
        assertTrue(registry.getComponent("editing", BendHandler.class) instanceof DefaultBendHandler);

        Graph graph = new Graph();
        SelectionModel selection = new SelectionModel(graph);
        selection.setSelected(graph.createNode(), true);
        GraphSession session = new GraphSession(selection);
        // Binding is expected to hand the session to the config's ConfigIW and to clear the
        // session's selection, which held the one node selected above.
        registry.bind(session, "editing");
        assertEquals(List.of(session), attached);
        assertFalse(selection.hasSelection());
        // A second bind under the same name must not attach again, so attached keeps one entry.
        registry.bind(session, "editing");
        assertEquals(1, attached.size());

        // After unregister, lookups give null and binding to the removed name throws
        // IllegalArgumentException.
        registry.unregister("editing");
        assertFalse(registry.getConfigNames().contains("editing"));
        assertNull(registry.getComponent("editing", ConfigIW.class));
        assertThrows(IllegalArgumentException.class, () -> registry.bind(session, "editing"));
    }

    @Test
    void aGraphConfigNeedsAPathCalculatorAndABendHandler() {
        ConfigRegistry registry = GraphSession.getConfigRegistry();
        Map withoutPaths = registry.defaultImplementations();
        withoutPaths.remove(PathCalculator.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("broken", withoutPaths));
        Map withoutBends = registry.defaultImplementations();
        withoutBends.remove(BendHandler.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("broken", withoutBends));
        // Neither rejected map leaves a "broken" entry behind.
        assertFalse(registry.getConfigNames().contains("broken"));
    }

    @Test
    void realizerConfigurationsInitialiseTheRealizer() {
        NodeRealizerConfigs configs = NodeRealizerConfigs.getInstance();
        List<GenericNodeRealizer> initialised = new ArrayList<>();
        Map parts = configs.newMap();
        RealizerInitializer initializer = initialised::add;
        parts.put(RealizerInitializer.class, initializer);
        configs.putConfiguration("round", parts);
        assertSame(initializer, configs.getConfigValue("round", RealizerInitializer.class));

        GenericNodeRealizer realizer = new GenericNodeRealizer(0, 0, 10, 10);
        List<String> events = new ArrayList<>();
        realizer.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        // Applying the same configuration twice is expected to run the initializer once and fire
        // one "configuration" and one "repaint" event, in that order.
        configs.setConfiguration(realizer, "round");
        configs.setConfiguration(realizer, "round");
        assertEquals(List.of(realizer), initialised);
        assertEquals(List.of("configuration", "repaint"), events);
        assertEquals("round", realizer.getConfiguration());
        assertThrows(IllegalArgumentException.class, () -> configs.setConfiguration(realizer, "missing"));
    }
}
