package org.hibernate.annotations;

/**
 * What a mapping does when the row it points to is missing.
 */
public enum NotFoundAction {
  EXCEPTION,
  IGNORE
}
