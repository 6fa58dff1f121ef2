/*
 * Builds a random solution grid row by row and then makes a puzzle by revealing some of its cells.
 * For each cell, generate removes from the candidates the values already placed above it in the
 * column and to its left in the row, then picks one of the rest at random. When only a conflicting
 * value is left, the current row is generated again. After each band of boxHeight rows it checks
 * every box and steps back into the band if a box repeats a value. createPuzzle copies clues cells
 * from the solution, visiting boxes in turn and choosing a random empty cell in each.
 */
import java.util.Date;
import java.util.Random;

public class PuzzleGrid {

    /**
     * The first remaining entries are the values still allowed; entries past that point are
     * removed ones.
     */
    private int[] candidates;
    private int remaining;
    private int size;
    private int[][] solution;
    private int[][] puzzle;
    private int boxHeight;
    private int boxWidth;

    private void resetCandidates(int size) {
        candidates = new int[size];
        for (int i = 0; i < size; i++) {
            candidates[i] = i;
        }
    }

    /**
     * Relies on candidates being freshly reset, since it only removes values and never adds them
     * back.
     */
    private void eliminateConflicts(int row, int column) {
        for (int r = 0; r < row; r++) {
            removeCandidate(solution[r][column]);
        }
        for (int c = 0; c < column; c++) {
            removeCandidate(solution[row][c]);
        }
    }

    /**
     * Removes by swapping in the last allowed value. Example: 0,1,2,3 with remaining 4, removing
     * 1, leaves 0,3,2 with remaining 3. Grid values are distinct within a row or column scan, so
     * at most one slot matches.
     */
    private void removeCandidate(int element) {
        for (int i = 0; i < remaining; i++) {
            if (candidates[i] == element) {
                candidates[i]=candidates[remaining-1];
                remaining--;
            }
        }
    }

    /**
     * Checks only the row and column before this cell; boxes are checked separately, after each
     * band.
     */
    private boolean isValidCell(int row, int column) {
        for (int i = 0; i < row; i++) {
            if (solution[i][column] == solution[row][column]) {
                return false;
            }
        }
        for (int i = 0; i < column; i++) {
            if (solution[row][i] == solution[row][column]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Installs an existing solution without generating one; createPuzzle then uses these box
     * sizes.
     */
    public void setGrid(int[][] sol, int dimension, int boxRows, int boxColumns) {
        size = dimension;
        boxHeight = boxRows;
        boxWidth = boxColumns;
        solution = sol;
    }

    public void generate(int dimension, int boxHeight, int boxWidth) {
        XmasSudokuMidlet.loaded = false;
        size = dimension;
        remaining = size;
        this.boxHeight = boxHeight;
        this.boxWidth = boxWidth;
        int row = 0;
        int column = 0;
        resetCandidates(size);
        solution = new int[dimension][dimension];
        Random random = new Random();
        Date date = new Date();
        long time = date.getTime();
        for (row = 0; row < dimension; row++) {
            for (column = 0; column < dimension; column++) {
                eliminateConflicts(row, column);
                if (remaining > 1) {
                    // The remainder's magnitude is below remaining, so Math.abs gives an index
                    // from 0 to remaining-1.
                    solution[row][column] = candidates[Math.abs(random.nextInt()% remaining)];
                    while (!isValidCell(row, column)) {
                        random = new Random();
                        if (remaining > 0) {
                            solution[row][column] = candidates[Math.abs(random.nextInt()% remaining)];
                        } else {
                            solution[row][column] = candidates[0];
                        }
                    }
                } else {
                    // With one candidate left it is used. With none left, candidates[0] holds an
                    // eliminated value, the check fails, and the row restarts: row minus one plus
                    // the loop's increment gives the same row again, from column 0.
                    solution[row][column] = candidates[0];
                    if (!this.isValidCell(row, column)) {
                        column = dimension;
                        row = Math.max(0, row - 1);
                        resetCandidates(size);
                        remaining = size;
                    }
                }
                resetCandidates(size);
                remaining = size;
            }
            // Runs after the last row of each band of boxHeight rows.
            if ((row + 1) % boxHeight == 0 && row > 0) {
                resetCandidates(size);
                remaining = size;
                // First row of the band; for example boxHeight 3 and row 5 give 3.
                int startRow = row + 1 - boxHeight;
                int startColumn = 0;
                while (startColumn < dimension) {
                    for (int r = startRow; r < (row + 1); r++) {
                        for (int c = startColumn; c < (startColumn + boxWidth); c++) {
                            removeCandidate(solution[r][c]);
                        }
                    }
                    startColumn += boxWidth;
                    // Values left after removing a box's cells mean the box lacks some value, so
                    // it repeats one; row steps back into the band, and setting startColumn to
                    // dimension ends the scan.
                    if (remaining > 0) {
                        row = row - boxHeight + 1;
                        startColumn = dimension;

                        try {
                            resetCandidates(size);
                            remaining = size;
                        } catch (Exception e) {
                            System.out.println("e1");
                        }

                    }

                    try {
                        resetCandidates(size);
                        remaining = size;
                    } catch (Exception e) {
                        System.out.println("e2");
                    }
                }
            }
        }
    }

    public int[][] getSolution() {
        return solution;
    }

    /**
     * Hidden cells hold -1. Clues are placed one per box in row-major box order, wrapping to the
     * first box, so 27 clues on a 9x9 grid with 3x3 boxes give three per box. clues must not
     * exceed size*size, or the search for an empty cell never ends.
     */
    public int[][] createPuzzle(int clues) {
        Random random = new Random();
        int squares = clues;
        puzzle = new int[size][size];
        int i, j;
        for (i = 0; i < size; i++) {
            for (j = 0; j < size; j++) {
                puzzle[i][j] = -1;
            }
        }

        int row = 0;
        int column = 0;
        while (squares > 0) {
            int r, c;
            r = Math.abs(random.nextInt() % boxHeight);
            c = Math.abs(random.nextInt() % boxWidth);
            while (puzzle[row + r][column + c] != -1) {
                r = Math.abs(random.nextInt() % boxHeight);
                c = Math.abs(random.nextInt() % boxWidth);
            }
            puzzle[row + r][column + c] = solution[row + r][column + c];
            if (column + boxWidth < size) {
                column += boxWidth;
            } else {
                column = 0;
                if (row + boxHeight < size) {
                    row += boxHeight;
                } else {
                    row = 0;
                }
            }
            squares--;
        }
        return puzzle;
    }

}
