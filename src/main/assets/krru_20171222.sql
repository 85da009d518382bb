CREATE TABLE categories (id INTEGER PRIMARY KEY, position INTEGER NOT NULL, title TEXT);
CREATE TABLE items (id INTEGER PRIMARY KEY, key TEXT NOT NULL, display TEXT NOT NULL DEFAULT '', item_type INTEGER NOT NULL,
    meaning TEXT, examples TEXT, kaa TEXT, kab TEXT, kac TEXT, kad TEXT);
CREATE TABLE categories_items (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, item_id INTEGER NOT NULL,
    position INTEGER, position_in_category INTEGER, position_abc INTEGER, position_abc_in_category INTEGER);
CREATE TABLE conjugations (key TEXT PRIMARY KEY, sheet TEXT);

INSERT INTO categories (id, position, title) VALUES (50, 50, 'Слова с картинками');
INSERT INTO categories (id, position, title) VALUES (100, 100, 'Слова по уровням');
INSERT INTO categories (id, position, title) VALUES (500, 500, 'Слова по темам');
INSERT INTO categories (id, position, title) VALUES (1950, 1950, 'Фразы');

INSERT INTO items (id, key, item_type, meaning, examples) VALUES (101, '사과', 1, 'яблоко', '사과를 먹어요.
Я ем яблоко.
사과가 빨개요.
Яблоко красное.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (102, '고양이', 1, 'кошка', '고양이가 자요.
Кошка спит.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (103, '개', 1, 'собака', '개가 짖어요.
Собака лает.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (104, '학교', 1, 'школа', '학교에 가요.
Я иду в школу.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (105, '물', 1, 'вода', '물을 마셔요.
Я пью воду.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (106, '책', 1, 'книга', '책을 읽어요.
Я читаю книгу.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (107, '바다', 1, 'море', '바다가 넓어요.
Море широкое.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (108, '기차', 1, 'поезд', '기차가 와요.
Поезд приходит.');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (109, '안녕하세요', 4, 'Здравствуйте', '');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (110, '감사합니다', 4, 'Спасибо', '');
INSERT INTO items (id, key, item_type, meaning, examples) VALUES (111, '괜찮아요', 4, 'Всё в порядке', '');

INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (1, 50, 101, 1, 1, 8, 3);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (2, 50, 102, 2, 2, 3, 2);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (3, 50, 103, 3, 3, 2, 1);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (4, 100, 104, 4, 1, 11, 3);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (5, 100, 105, 5, 2, 6, 1);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (6, 100, 106, 6, 3, 10, 2);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (7, 500, 107, 7, 1, 7, 2);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (8, 500, 108, 8, 2, 5, 1);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (9, 1950, 109, 9, 1, 9, 3);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (10, 1950, 110, 10, 2, 1, 1);
INSERT INTO categories_items (id, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category) VALUES (11, 1950, 111, 11, 3, 4, 2);
