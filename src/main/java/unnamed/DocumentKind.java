package unnamed;

/**
 * document kind
 */
public enum DocumentKind
{
  /**
   * Declaration order fixes ordinal(), so reordering changes any stored ordinals.
   */
  QW,
  QS,
  QP,
  UNKNOWN
}
