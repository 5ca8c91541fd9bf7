package com.quanerio.edugen.common;

/**
 * Message ids shared by the site's clients and its server. The search applets send theirs as
 * numbers, so nothing here is named by them.
 */
public interface MessagesID
{
}
