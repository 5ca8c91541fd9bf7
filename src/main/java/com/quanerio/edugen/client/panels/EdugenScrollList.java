package com.quanerio.edugen.client.panels;

import java.awt.List;

/**
 * The results list; everything the applets call on it is a java.awt.List member.
 */
public class EdugenScrollList extends List
{
}
