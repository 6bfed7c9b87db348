package app.config;

/**
 * Offers the places where edges may attach; a part of a realizer configuration.
 */
public interface PortCandidateProvider {
}
