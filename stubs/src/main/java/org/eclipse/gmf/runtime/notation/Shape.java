/*
 * Stand-in for the GMF notation model's Shape (org.eclipse.gmf.runtime.notation; see NotationPackage): a node
 * carrying its own font, description, fill and line styles (a note).
 */
package org.eclipse.gmf.runtime.notation;

public interface Shape extends Node, FontStyle, DescriptionStyle, FillStyle, LineStyle {
}
