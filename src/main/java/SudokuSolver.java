/*
 * Fills a grid of blockWidth*blockHeight values per side by backtracking, with -1 for an empty
 * cell and 0 to size-1 as cell values. solve copies or creates the grid, records the empty cells
 * in order, and gives each its own random order of the candidate values. It then steps forward and
 * back over those cells, checking each value with isValidPlacement against the row, column and
 * block. It returns the filled grid, or null when a preset value conflicts (if checked) or no
 * filling exists.
 */
import java.util.Random;

public class SudokuSolver {
    public int[][] solve(int[][] matrix, int blockWidth, int blockHeight, boolean resolveDuplicates) {
        // Example: with 3-wide, 2-high blocks, size is 6, values run from 0 to 5 and there are 36
        // cells.
        byte size = (byte) (blockWidth * blockHeight);
        byte n = (byte) (size * size);
        int[][] solution = new int[size][size];
        byte index = (byte) 0;
        byte[][] cells = new byte[n][3];
        byte[][] randomNumbers = new byte[n][];
        byte i;
        for (i = (byte) 0; i < solution.length; i = (byte) (i + 1)) {
            for (byte j = (byte) 0; j < solution[i].length; j = (byte) (j + 1)) {
                if (matrix != null) {
                    solution[i][j] = matrix[i][j];
                } else {
                    solution[i][j] = -1;
                }
                // Each empty cell gets a row holding {index of the value tried last, row, column};
                // index ends as the count of empty cells.
                if (solution[i][j] == -1) {
                    cells[index][0] = -1;
                    cells[index][1] = i;
                    cells[index][2] = j;
                    index = (byte) (index + 1);
                }
            }
        }
        // Preset values are checked only on request, since the search never tests them against
        // each other.
        if (resolveDuplicates) {
            for (i = (byte) 0; i < solution.length; i = (byte) (i + 1)) {
                for (byte j = (byte) 0; j < solution[i].length; j = (byte) (j + 1)) {
                    if (solution[i][j] != -1 && !isValidPlacement(solution, blockWidth, blockHeight, solution[i][j], i, j)) {
                        return null;
                    }
                }
            }
        }
        // Each cell gets its own random order of the candidate values
        Random rand = new Random();
        // Each row is a permutation of 0 to size-1 built by drawing again until no earlier entry
        // repeats; row k is used for the k-th empty cell.
        for (i = (byte) 0; i < randomNumbers.length; i = (byte) (i + 1)) {
            randomNumbers[i] = new byte[size];
            for (byte j = (byte) 0; j < size; j = (byte) (j + 1)) {
                boolean alreadyExists = true;
                while (alreadyExists) {
                    alreadyExists = false;
                    randomNumbers[i][j] = (byte) (Math.abs(rand.nextInt()) % size);
                    for (byte k = (byte) 0; k < j; k = (byte) (k + 1)) {
                        if (randomNumbers[i][j] == randomNumbers[i][k]) {
                            alreadyExists = true;
                            break;
                        }
                    }
                }
            }
        }
        // Backtracking over the empty cells; cells[x][0] is the index of the value tried last
        byte currentPos = (byte) 0;
        // A grid with no empty cells is already complete and is returned as it is.
        boolean finished = index == 0;
        while (currentPos >= 0 && !finished) {
            // The next untried value in this cell's permutation is tested; the cell may still hold
            // its previous value, which does no harm because isValidPlacement skips the target
            // cell.
            if (cells[currentPos][0] < size - 1) {
                cells[currentPos][0] = (byte) (cells[currentPos][0] + 1);
                boolean validPosition = isValidPlacement(solution, blockWidth, blockHeight, randomNumbers[currentPos][cells[currentPos][0]], cells[currentPos][1], cells[currentPos][2]);
                if (validPosition) {
                    solution[cells[currentPos][1]][cells[currentPos][2]] = randomNumbers[currentPos][cells[currentPos][0]];
                    currentPos = (byte) (currentPos + 1);
                    // Reaching the count of empty cells ends the search.
                    if (currentPos == index) {
                        finished = true;
                        currentPos = (byte) (currentPos - 1);
                    }
                }
            } else {
                // When every value for this cell has failed, the cell is emptied and its counter
                // is reset, and the search steps back to the previous cell; stepping back past the
                // first cell ends the loop without a solution.
                solution[cells[currentPos][1]][cells[currentPos][2]] = -1;
                cells[currentPos][0] = (byte) -1;
                currentPos = (byte) (currentPos - 1);
            }
        }
        return finished ? solution : null;
    }

    /**
     * posX is the row and posY is the column; a value counts as valid when it appears nowhere else
     * in that row, column or block.
     */
    private boolean isValidPlacement(int[][] board, int blockWidth, int blockHeight, int valueToPlace, byte posX, byte posY) {
        boolean isValid = true;
        byte i;
        for (i = (byte) 0; isValid && i < board[posX].length; i = (byte) (i + 1)) {
            if (board[posX][i] == valueToPlace && i != posY) {
                isValid = false;
                break;
            }
        }
        for (i = (byte) 0; isValid && i < board.length; i = (byte) (i + 1)) {
            if (board[i][posY] == valueToPlace && i != posX) {
                isValid = false;
                break;
            }
        }
        // Example: with 3-wide, 2-high blocks, cell (3, 4) is in block row 1 and block column 1,
        // which is checked over rows 2 to 3 and columns 3 to 5.
        byte blockRow = (byte) (posX / blockHeight);
        byte blockCol = (byte) (posY / blockWidth);
        byte startX = (byte) (blockRow * blockHeight);
        byte startY = (byte) (blockCol * blockWidth);
        byte endX = (byte) (startX + blockHeight);
        byte endY = (byte) (startY + blockWidth);
        for (byte x = startX; isValid && x < endX; x = (byte) (x + 1)) {
            for (byte y = startY; isValid && y < endY; y = (byte) (y + 1)) {
                if (board[x][y] == valueToPlace && (x != posX || y != posY)) {
                    isValid = false;
                    break;
                }
            }
        }
        return isValid;
    }
}
