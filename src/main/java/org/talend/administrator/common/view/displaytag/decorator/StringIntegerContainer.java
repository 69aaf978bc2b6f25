/*
 * Pairs display text with an Integer so table rows sort by the number, largest first, and fall
 * back to the text when a number is missing.
 */
package org.talend.administrator.common.view.displaytag.decorator;

public class StringIntegerContainer extends StringObjectContainer<StringIntegerContainer> {

    public StringIntegerContainer() {
    }

    public Integer getInteger() {
        return (Integer) this.getObject();
    }

    public void setInteger(Integer date) {
        this.setObject(date);
    }

    @Override
    public int compareTo(StringIntegerContainer o) {

        // The operands are swapped to sort in descending order: with this=3 and o=7 the result is
        // positive, so 3 sorts after 7.
        if (o.getInteger() != null && this.getInteger() != null) {

            return o.getInteger().compareTo(this.getInteger());

        } else if (o.getContent() != null && this.getContent() != null) {

            return o.getContent().compareTo(this.getContent());

        } else if (o.getInteger() != null && o.getContent() != null) {

            if (this.getInteger() != null && this.getContent() != null) {

                return 0;

            }

            // Here this lacks a number or text while o has both, so this sorts after o.
            return 1;

        }

        return -1;

    }

}
