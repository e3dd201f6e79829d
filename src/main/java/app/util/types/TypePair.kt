package app.util.types

/**
 * Marker interface with two type parameters.
 */
interface TypePair<P, Q>
