package com.lormelio.mx.engine;

import java.io.Serializable;
import java.util.Date;

/**
 * A meeting a share may be attached to. The file manager only hands it on to the share request.
 */
public class Meeting implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String subject;
  private final Date start;

  public Meeting(String subject, Date start) {
    this.subject = subject;
    this.start = start;
  }

  public String getSubject() {
    return subject;
  }

  public Date getStart() {
    return start;
  }
}
