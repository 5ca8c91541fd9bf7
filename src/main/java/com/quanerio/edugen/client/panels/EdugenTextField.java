package com.quanerio.edugen.client.panels;

import java.awt.TextField;

/**
 * A key field. It adds no listener, so Enter reaches the container's action() as an
 * Event.ACTION_EVENT with the field as its target.
 */
public class EdugenTextField extends TextField
{
}
