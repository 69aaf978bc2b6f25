/*
 * Accumulates text up to a character cap, then renders it with a "..." marker and a caller-given
 * comment once the cap is hit. Appends go into logPartStart until it reaches maxLength. After
 * that, the strategy decides what is still kept: nothing, the last two appended strings, or a
 * bounded tail buffer whose end is shown. realLength counts every appended character either way,
 * and clear resets the counters so one instance can collect successive texts.
 */
package org.talend.administrator.scheduler.business.job.logs;

import org.apache.commons.lang.StringUtils;

class LimitedLengthStringBuilder {
    private int maxLength;
    
    enum STRATEGY {
        NO_LAST_LINES, ONLY_TWO_LAST_LINES, HALF_ALLOWED_LAST_LINES
    }
    
    /**
     * Cap on the tail buffer: once it passes 10 * 1024 * 1024 chars, its oldest 5,242,880 chars
     * are dropped.
     */
    private int maxInternalLength = 10 * 1024 * 1024;
    
    private boolean maxLengthExceeded;

    private int realLenght;

    private StringBuilder logPartStart;

    private StringBuilder logPartEnd;
    
    private int countCR;
    
    private STRATEGY strategy;
    
    private String beforeLastLine = "";
    
    private String lastLine = "";
    
    private boolean countHiddenLines = false;
    
    private String commentWhenMaxLengthReached;
    
    
    public LimitedLengthStringBuilder(int maxLength, String commentWhenMaxLengthReached) {
        this(maxLength, commentWhenMaxLengthReached, STRATEGY.NO_LAST_LINES);
    }
    
    public LimitedLengthStringBuilder(int maxLength, String commentWhenMaxLengthReached, STRATEGY strategy) {
        logPartStart = new StringBuilder();
        this.maxLength = maxLength;
        this.strategy = strategy;
        this.commentWhenMaxLengthReached = commentWhenMaxLengthReached;
        if(strategy == STRATEGY.NO_LAST_LINES) {
            countHiddenLines = false;
        }
    }
    
    /**
     * Reports 0 once the cap is hit, not the kept length.
     */
    public int length() {
        if(maxLengthExceeded) {
            return 0;
        } else {
            return logPartStart.length();
        }
    }

    public int realLength() {
        return realLenght;
    }

    public void append(String string) {
        
        if(countHiddenLines) {
            countCR += StringUtils.countMatches(string, "\n");
        }
        
        if(string != null) {
            realLenght += string.length();
        }
        
        if(maxLengthExceeded) {
            
            switch(strategy) {
                
                case ONLY_TWO_LAST_LINES:
                    beforeLastLine = lastLine;
                    lastLine = string;
                break;

                case HALF_ALLOWED_LAST_LINES:
                    logPartEnd.append(string);
                    if(logPartEnd.length() > maxInternalLength) {
                        logPartEnd.delete(0, maxInternalLength / 2);
                    }
                break;
                
                default:
                case NO_LAST_LINES: // silent
                break;
                
            }

        } else {
            logPartStart.append(string);
            // The cap is checked after appending, so the head can run past maxLength by one
            // string, and a lone "\n" never trips it. Example: with maxLength 10, "12345678" then
            // "\nabc" keeps 12 chars and sets the cap.
            if(logPartStart.length() >= maxLength && !string.equals("\n")) {
                maxLengthExceeded = true;
                if(strategy == STRATEGY.HALF_ALLOWED_LAST_LINES) {
                    logPartEnd = new StringBuilder(maxInternalLength);
                }
            }
        }
    }

    @Override
    public String toString() {
        if(maxLengthExceeded) {
            String substringStart = "";
            String substringEnd = "";

            if(strategy == STRATEGY.ONLY_TWO_LAST_LINES) {
                
                substringStart = logPartStart.append('\n').toString();
                substringEnd = beforeLastLine + lastLine;
                
            } else if(strategy == STRATEGY.HALF_ALLOWED_LAST_LINES) {

                // The head is cut to maxLength / 2 chars and then back to its last newline. The
                // tail is the last maxLength / 2 chars, starting from its first newline. With
                // maxLength 100, each side offers at most 50 chars.
                int end = maxLength / 2;
                if(end > logPartStart.length()) {
                    end = logPartStart.length();
                }
                substringStart = logPartStart.substring(0, end);
                int lastIndexOf = substringStart.lastIndexOf('\n');
                substringStart = substringStart.substring(0, lastIndexOf + 1);
                
                String parteEnd = logPartEnd.toString();
                int startIndex = parteEnd.length() - maxLength / 2;
                if(startIndex < 0) {
                    startIndex = 0;
                }
                substringEnd = parteEnd.substring(startIndex);
                int firstIndexOf = substringEnd.indexOf('\n');
                substringEnd = substringEnd.substring(firstIndexOf);
                
            } else if(strategy == STRATEGY.NO_LAST_LINES) {
                // Shows the whole head, which already reaches the cap, followed by the marker.
                substringStart = logPartStart.append('\n').toString();
            }
            
            int countCrStart = StringUtils.countMatches(substringStart, "\n");
            int countCrEnd = StringUtils.countMatches(substringEnd, "\n");
            
            
            String hiddenLines = "...";
            if(countHiddenLines) {
                hiddenLines += " (" + (countCR - countCrStart - countCrEnd) + " hidden lines" + ")";
            }
            if(maxLengthExceeded) {
                hiddenLines += " (" + commentWhenMaxLengthReached + ")";
            }
            StringBuilder append = new StringBuilder().append(substringStart).append(hiddenLines).append(substringEnd);
            return append.toString();
        } else {
            return logPartStart.toString();
        }
    }

    /**
     * Keeps maxLength, strategy and comment, so the same builder can collect the next execution's
     * text.
     */
    public void clear() {
        maxLengthExceeded = false;
        lastLine = "";
        beforeLastLine = "";
        countCR = 0;
        realLenght = 0;
        logPartStart.delete(0, logPartStart.length());
        if(logPartEnd != null) {
            logPartEnd.delete(0, logPartEnd.length());
        }
    }



    
}
