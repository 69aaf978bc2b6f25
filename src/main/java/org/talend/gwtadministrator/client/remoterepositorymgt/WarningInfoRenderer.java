/*
 * Renders a grid cell as red HTML text whose tooltip repeats the same text. The cell value is read
 * from the row model by the column's property name and converted with toString. It then passes
 * once through htmlEscape, and the escaped string goes into both the title attribute and the
 * visible body. htmlEscape walks the string one char at a time and copies most chars unchanged.
 * Markup-significant chars, the upper Latin-1 range and a fixed set of symbols go to
 * writeDecimalReference, which writes them as decimal character references.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;

/**
 * Holds no state beyond a constant, so one instance can serve any number of columns or grids.
 */
public class WarningInfoRenderer implements GridCellRenderer<ModelData> {

	/**
	 * Prefix of every numeric reference; writeDecimalReference appends the closing ';' itself.
	 */
	private static final String REFERENCE_START = "&#"; //$NON-NLS-1$

	@Override
	public Object render(ModelData model, String property,
			ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store,
			Grid<ModelData> grid) {
		// Only the model and property name are used; the column config, indexes, store and grid
		// play no part.
		Object value = model.get(property);
		if (value != null) {

			String content = value.toString();
			// Escaping once and reusing the result keeps the tooltip and body identical. An
			// embedded '"' becomes &#34;, so it cannot end the double-quoted title early.
			String tips = WarningInfoRenderer.htmlEscape(content);
			return "<font style='color:red' title=\"" + tips + "\" > " + tips
					+ "</font>";//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// A missing value gives an empty cell, with no font element and no tooltip.
			return "";
		}
	}

	/**
	 * Returns null for null input and an empty string for an empty one. The buffer is sized to the
	 * input length only as a starting capacity, because each escaped char grows into several
	 * chars.
	 */
	public static String htmlEscape(String s) {
		if (s == null) {
			return null;
		} else {
			StringBuffer escaped;
			escaped = new StringBuffer(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Fast path for chars that need no reference: codes 0 to 33, 35 to 37, 39 to 59,
				// 61 and 63 to 159. The gaps are 34 ('"'), 38 ('&'), 60 ('<') and 62 ('>'), which
				// are handled just below. The single quote (39) is copied as is.
				if (c >= 0 && c <= 33 || c >= 35 && c <= 37
						|| c >= 39 && c <= 59 || c == '=' || c >= 63
						&& c <= 159) {
					escaped.append(c);
					continue;
				}
				// Each markup char becomes its decimal code; for example, '<' turns into &#60; and
				// '&' into &#38;.
				if (c == '"') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '&') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '<') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '>') {
					writeDecimalReference(c, escaped);
					continue;
				}
				// Every code from 160 to 255 is written as a reference, so 'é' (233) becomes
				// &#233;.
				if (c >= '\240' && c <= '\377') {
					writeDecimalReference(c, escaped);
					continue;
				}
				// From here on, each test picks out single chars or small ranges above 255, and
				// each char matched is written in the same reference format.
				if (c >= 'Œ' && c <= 'œ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= 'Š' && c <= 'š') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'Ÿ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ƒ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ˆ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '˜') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= 'Α' && c <= 'Ρ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= 'Σ' && c <= 'Ω') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= 'α' && c <= 'ω') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= 'ϑ' && c <= 'ϒ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ϖ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u2002' && c <= '\u2003') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '\u2009') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u200c' && c <= '\u200f') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u2013' && c <= '\u2014') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '‘' && c <= '‚') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '“' && c <= '„') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '†' && c <= '•') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '…') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '‰') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '′' && c <= '″') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '‹' && c <= '›') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '‾') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '⁄') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '€') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ℑ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '℘') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ℜ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '™') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == 'ℵ') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '←' && c <= '↔') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '↵') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u21d0' && c <= '\u21d4') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∀') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '∂' && c <= '∃') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∅') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '∇' && c <= '∉') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∋') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∏') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u2211' && c <= '\u2212') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '\u2217') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '√') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '∝' && c <= '∞') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∠') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '∧' && c <= '∫') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '∴') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '\u223c') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '≅') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '≈') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '≠' && c <= '≡') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '≤' && c <= '≥') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '⊂' && c <= '⊄') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '⊆' && c <= '⊇') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '⊕') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '⊗') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '⊥') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '\u22c5') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '⌈' && c <= '⌋') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c >= '\u2329' && c <= '\u232a') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '◊') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '♠') {
					writeDecimalReference(c, escaped);
					continue;
				}
				if (c == '♣') {
					writeDecimalReference(c, escaped);
					continue;
				}
				// Any char not matched by a test above is copied unchanged, including chars above
				// 255 outside the listed sets.
				escaped.append(c);
			}

			return escaped.toString();
		}
	}

	/**
	 * Appends the char's UTF-16 code unit in base ten between the prefix and ';'. The int cast
	 * makes append print the number instead of the char itself.
	 */
	private static void writeDecimalReference(char c, StringBuffer buf) {
		buf.append(REFERENCE_START);
		buf.append((int) c);
		buf.append(';');
	}

}
